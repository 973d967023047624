package unnamed;

import com.android.billingclient.api.BillingResult;
import com.lorsaza.gphone.playbilling.BillingClientHolder;

import java.lang.ref.WeakReference;

/**
 * Continues the launch flow once the purchases attached at step 4 have been checked again. It
 * reaches the activity only through a WeakReference, so a pending billing answer does not keep a
 * closed activity alive.
 */
public final class BillingListener implements BillingClientHolder.PurchasesListener {
    public final WeakReference<LaunchFlowActivity> activityRef;

    public BillingListener(final WeakReference<LaunchFlowActivity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void onPurchasesUpdated(final BillingResult billingResult) {
        final LaunchFlowActivity ent = activityRef.get();
        // The answer is dropped once the activity is gone or closing.
        if (null == ent || ent.isFinishing()) {
            return;
        }
        ent.goToStep(ent.step + 1);
    }
}
