package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BillingUtils;

/**
 * Collects the verified purchases of each queried type, queries the next type still queued, and
 * hands all of them to the listener when the queue is empty or a query fails.
 */
public final class PurchasesQueryCallback implements PurchasesResponseListener {
    public final BillingManager manager;
    public final ArrayList results;
    public final LinkedList typeQueue;
    public final BillingManager.OrdersListener listener;

    public PurchasesQueryCallback(BillingManager manager, ArrayList results, LinkedList typeQueue, BillingManager.OrdersListener listener) {
        this.manager = manager;
        this.results = results;
        this.typeQueue = typeQueue;
        this.listener = listener;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        manager.reportError(billingResult, 6);
        if (BillingUtils.isResultOk(billingResult)) {
            results.addAll(manager.verifyPurchases(list));
            if (!typeQueue.isEmpty()) {
                String type = (String) typeQueue.remove(0);
                manager.startConnection(new PurchasesQueryTask(manager, type, this));
                return;
            }
        }
        listener.onOrdersResult(billingResult, results);
    }
}
