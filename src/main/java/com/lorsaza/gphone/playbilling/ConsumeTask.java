package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

import unnamed.BillingUtils;
import unnamed.PurchaseRecord;

/**
 * Once connected, consumes the purchase with the given token; a failed connection goes to the
 * callback as the consume result.
 */
public final class ConsumeTask implements BillingManager.SetupListener {
    public final BillingManager manager;
    public final String purchaseToken;
    public final ConsumeResponseListener callback;
    public final PurchaseRecord purchase;

    public ConsumeTask(BillingManager manager, String purchaseToken, ConsumeResponseListener callback, PurchaseRecord purchase) {
        this.manager = manager;
        this.purchaseToken = purchaseToken;
        this.callback = callback;
        this.purchase = purchase;
    }

    @Override
    public final void onSetupFinished(BillingResult billingResult) {
        if (BillingUtils.isResultOk(billingResult)) {
            manager.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), callback);
        } else {
            callback.onConsumeResponse(billingResult, purchaseToken);
        }
    }
}
