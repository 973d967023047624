package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillingUtils;

/**
 * Once connected, queries the details of the given products and then the owned purchases; the
 * listener hears the outcome of whichever step ends the task.
 */
public final class ProductsRefreshTask implements BillingManager.SetupListener {
    public final BillingClientHolder holder;
    public final List<String> productIds;
    public final BillingClientHolder.PurchasesListener listener;

    public ProductsRefreshTask(BillingClientHolder holder, List<String> productIds, BillingClientHolder.PurchasesListener listener) {
        this.holder = holder;
        this.productIds = productIds;
        this.listener = listener;
    }

    @Override
    public final void onSetupFinished(BillingResult billingResult) {
        if (!BillingUtils.isResultOk(billingResult)) {
            if (listener != null) {
                listener.onPurchasesUpdated(billingResult);
            }
            return;
        }
        BillingManager manager = holder.billingManager;
        // Purchases are checked after the details, because only products with known details
        // pass the manager's check.
        manager.startConnection(new ProductDetailsQueryTask(manager, new ArrayList(productIds), BillingClient.ProductType.INAPP, new BillingManager.ProductDetailsListener() {
            @Override
            public void onProductDetailsResult(BillingResult result, List<ProductDetails> list) {
                holder.refreshPurchases(listener);
            }
        }));
    }
}
