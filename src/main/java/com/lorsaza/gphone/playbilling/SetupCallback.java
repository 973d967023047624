package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingResult;

import unnamed.BaseApplication;
import unnamed.BillingUtils;

/**
 * First request a BillingManager queues: it is answered once the initial connection ends, and
 * logs how the setup went.
 */
public final class SetupCallback implements BillingManager.SetupListener {
    public final BillingManager manager;

    public SetupCallback(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSetupFinished(BillingResult billingResult) {
        if (BaseApplication.isInitialized()) {
            BaseApplication.getInstance().reportEvent("IAB: setup finished, response code: "
                    + BillingUtils.responseCodeToString(billingResult.getResponseCode()) + ", ready=" + manager.isReady());
        }
    }
}
