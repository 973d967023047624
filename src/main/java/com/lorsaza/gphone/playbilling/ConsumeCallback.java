package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Answer to consuming a purchase. A consumed purchase is no longer owned, so the kept purchases
 * are queried again first; the listener then hears the consume result.
 */
public final class ConsumeCallback implements ConsumeResponseListener {
    public final BillingClientHolder holder;
    public final BillingManager.PurchaseListener listener;

    public ConsumeCallback(BillingClientHolder holder, BillingManager.PurchaseListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onConsumeResponse(final BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            holder.refreshPurchases(null);
        }
        listener.onPurchaseResult(billingResult, null);
    }
}
