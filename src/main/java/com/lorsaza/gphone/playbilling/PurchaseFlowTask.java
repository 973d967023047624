package com.lorsaza.gphone.playbilling;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import unnamed.BillingUtils;

/**
 * Once connected, opens the store's purchase flow for one product from the activity, if it is
 * still there. The store answers through the manager's onPurchasesUpdated; a flow that cannot
 * start is answered the same way.
 */
public final class PurchaseFlowTask implements BillingManager.SetupListener {
    public final BillingManager manager;
    public final WeakReference activityRef;
    /** The subscription offer to buy; null takes the base offer. One-time products have none. */
    public final String offerToken;
    public final String productId;
    public final ProductDetails productDetails;
    public final String accountId;

    public PurchaseFlowTask(BillingManager manager, WeakReference activityRef, String offerToken, String productId, ProductDetails productDetails, String accountId) {
        this.manager = manager;
        this.activityRef = activityRef;
        this.offerToken = offerToken;
        this.productId = productId;
        this.productDetails = productDetails;
        this.accountId = accountId;
    }

    @Override
    public final void onSetupFinished(BillingResult billingResult) {
        Activity activity = (Activity) activityRef.get();
        if (!BillingUtils.isResultOk(billingResult)) {
            manager.onPurchasesUpdated(billingResult, null);
            return;
        }
        if (activity == null || activity.isFinishing()) {
            manager.onPurchasesUpdated(manager.createResult(6, "activity is gone, " + productId), null);
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
        String token = offerToken;
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (token == null && offers != null && !offers.isEmpty()) {
            token = BillingUtils.findBaseOffer(offers).getOfferToken();
        }
        if (token != null) {
            params.setOfferToken(token);
        }
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build()));
        if (accountId != null) {
            builder.setObfuscatedAccountId(accountId);
        }
        manager.isPurchasing = true;
        // A flow that fails to open is reported by the client to onPurchasesUpdated too.
        manager.reportError(manager.billingClient.launchBillingFlow(activity, builder.build()), 9);
    }
}
