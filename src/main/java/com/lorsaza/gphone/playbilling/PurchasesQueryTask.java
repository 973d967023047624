package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;

import unnamed.BillingUtils;

/**
 * Once connected, queries the owned purchases of one product type; a failed connection goes to the
 * callback with an empty list.
 */
public final class PurchasesQueryTask implements BillingManager.SetupListener {
    public final BillingManager manager;
    public final String productType;
    public final PurchasesResponseListener callback;

    public PurchasesQueryTask(BillingManager manager, String productType, PurchasesResponseListener callback) {
        this.manager = manager;
        this.productType = productType;
        this.callback = callback;
    }

    @Override
    public final void onSetupFinished(BillingResult billingResult) {
        if (BillingUtils.isResultOk(billingResult)) {
            manager.queryPurchases(manager.billingClient, productType, callback);
        } else {
            callback.onQueryPurchasesResponse(billingResult, new ArrayList<Purchase>());
        }
    }
}
