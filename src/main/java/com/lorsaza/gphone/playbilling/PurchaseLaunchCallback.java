package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.PurchaseActivity;

/**
 * Starts the purchase flow of "level1" once its details have come. Without them the failure is
 * delivered as the flow's result, so the purchase screen's pending listener hears it.
 */
public final class PurchaseLaunchCallback implements BillingManager.ProductDetailsListener {
    public final BillingManager manager;
    public final WeakReference<PurchaseActivity> activityRef;

    public PurchaseLaunchCallback(BillingManager manager, PurchaseActivity activity) {
        this.manager = manager;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onProductDetailsResult(BillingResult billingResult, List<ProductDetails> list) {
        ProductDetails details = manager.productDetailsMap.get("level1");
        if (details == null) {
            manager.onPurchasesUpdated(billingResult.getResponseCode() == 0 ? manager.createResult(4, "product level1 not found") : billingResult, null);
            return;
        }
        manager.startConnection(new PurchaseFlowTask(manager, activityRef, null, "level1", details, null));
    }
}
