/*
 * Billing listener that passes billing events on to the app. Each loaded purchase is logged
 * through PurchaseActivity, a connection triggers an app signature check, and updated purchases go
 * to MyAppsDb to update group state.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.group.MyAppsDb;
import com.lorsaza.gphone.playbilling.BillingClientHolder;

import java.util.ArrayList;

public final class PurchaseSyncListener implements BillingClientHolder.Listener {
    public final AppSettings viewModel;
    public final CoreApp activity;

    public PurchaseSyncListener(AppSettings settings, CoreApp app) {
        viewModel = settings;
        activity = app;
    }

    /** Makes the holder already built report to this listener, and check the purchases again. */
    public final void start() {
        BillingClientHolder.getInstance().start(this);
    }

    @Override
    public final void onPurchasesLoaded(ArrayList records) {
        // The unchecked cast assumes every record is a PurchaseRecord; any other element type
        // throws ClassCastException during iteration.
        for (PurchaseRecord record : (ArrayList<PurchaseRecord>) records) {
            PurchaseActivity.logPurchaseState(activity, record, true, false);
        }
    }

    @Override
    public final void onConnected() {
        PurchaseActivity.checkAppSignature(activity);
    }

    @Override
    public final void onPurchasesUpdated(ArrayList records) {
        final AppSettings settings = viewModel;
        settings.isProLoaded.get();
        MyAppsDb.updateGroupState(activity, records);
        settings.isProLoaded.get();
    }
}
