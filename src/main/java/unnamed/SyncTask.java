package unnamed;

import com.lorsaza.gphone.app2sd.group.MyAppsDb;

/**
 * Brings the pro state in line with the purchases the billing holder stored last time, off the
 * main thread, while the holder connects to the store again. Only a stored purchase that passes
 * the billing check counts.
 */
public final class SyncTask extends JsonWorker {
    @Override
    public final void run() {
        final BaseApplication app = BaseApplication.getInstance();
        if (null != app) {
            // A null list means: look at the stored purchases.
            MyAppsDb.updateGroupState(app, null);
        }
    }
}
