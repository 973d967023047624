/*
 * OrdersListener that, on any orders result, only asks the host's BillingManager whether it is
 * ready and discards the answer.
 */
package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

public final class QueryOrdersCallback implements BillingManager.OrdersListener {
    public final BillingClientHolder host;

    /**
     * The result argument is not stored.
     */
    public QueryOrdersCallback(BillingClientHolder host, BillingResult result) {
        super();
        this.host = host;
    }

    @Override
    public final void onOrdersResult(BillingResult billingResult, ArrayList orderRecords) {
        host.billingManager.isReady();
    }
}
