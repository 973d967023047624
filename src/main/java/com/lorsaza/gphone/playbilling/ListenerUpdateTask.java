package com.lorsaza.gphone.playbilling;

import unnamed.JsonWorker;

/**
 * Run on the main thread while a purchase flow is pending: replaces the pending purchases
 * listener of the holder, so the running flow reports to the newest listener.
 */
public final class ListenerUpdateTask extends JsonWorker {
    public final BillingClientHolder holder;
    public final BillingManager.PurchasesListener listener;

    public ListenerUpdateTask(BillingClientHolder holder, BillingManager.PurchasesListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void run() {
        holder.pendingListener = listener;
    }
}
