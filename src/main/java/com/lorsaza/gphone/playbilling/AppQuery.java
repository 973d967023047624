package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import unnamed.BillingUtils;
import unnamed.PurchaseRecord;

/**
 * Once connected, acknowledges a verified purchase that the store still lists as unacknowledged.
 * The token leaves the pending set when the store answers, so a later check may try again.
 */
public final class AppQuery implements BillingManager.SetupListener {
    public final BillingManager manager;
    public final String purchaseToken;
    public final PurchaseRecord record;

    public AppQuery(BillingManager manager, String purchaseToken, PurchaseRecord record) {
        this.manager = manager;
        this.purchaseToken = purchaseToken;
        this.record = record;
    }

    @Override
    public final void onSetupFinished(BillingResult billingResult) {
        if (!BillingUtils.isResultOk(billingResult)) {
            manager.pendingTokens.remove(purchaseToken);
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(record.purchase.getPurchaseToken()).build();
        manager.billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                manager.reportError(result, 7);
                manager.pendingTokens.remove(purchaseToken);
            }
        });
    }
}
