package unnamed;

import com.lorsaza.gphone.playbilling.BillingManager;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Hands the end of a connection attempt to the manager, which answers the waiting requests. A lost
 * service counts as a failed set-up, so the next request connects again.
 */
public final class BillingConnectionListener implements BillingClientStateListener {
    public final BillingManager manager;

    public BillingConnectionListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        manager.onConnectionFinished(billingResult, true);
    }

    @Override
    public final void onBillingServiceDisconnected() {
        manager.onConnectionFinished(manager.createResult(-1, "billing service disconnected"), true);
    }
}
