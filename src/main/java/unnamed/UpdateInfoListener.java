/*
 * Handles a successful in-app update info request. It stores the info on the view model and logs
 * the availability. When an update is available, it publishes a bitmask of the allowed update
 * types.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;

public final class UpdateInfoListener implements OnSuccessListener {

    public final InAppUpdateHelper.UpdateViewModel model;

    public UpdateInfoListener(InAppUpdateHelper.UpdateViewModel updateViewModel) {
        this.model = updateViewModel;
    }

    @Override
    public final void onSuccess(Object obj) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        InAppUpdateHelper.UpdateViewModel updateViewModel = this.model;
        updateViewModel.updateInfo = appUpdateInfo;
        BaseApplication app = BaseApplication.getInstance();
        // A null info counts as availability 0. Every value except 1 is logged by name, and
        // unknown values are shown as unknown(n).
        int i = appUpdateInfo == null ? 0 : appUpdateInfo.updateAvailability();
        if (1 != i) {
            StringBuilder append = new StringBuilder("get update availability: ").append(i == 1 ? "update_not_available" : i == 2 ? "update_available" : i == 3 ? "developer_triggered_update_in_progress" : MiscHelpers.concatWithInt("unknown(", i, ")"));
            String sb2 = append.toString();
            Logger2.log(app, sb2);
        }
        int i2 = 0;
        if (appUpdateInfo != null && i == 2) {
            // Update type 1 sets bit 2 and type 0 sets bit 1, so both allowed give 3. A zero mask
            // is not published, leaving the previous value in place.
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
                i2 = 2;
            }
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
                i2 |= 1;
            }
            Logger2.log(app, "allowed app update type: " + InAppUpdateHelper.UpdateViewModel.typeName(i2));
            if (i2 != 0) {
                updateViewModel.allowedUpdateTypes.setValueOrDispatch(Integer.valueOf(i2), false);
            }
        }
    }
}
