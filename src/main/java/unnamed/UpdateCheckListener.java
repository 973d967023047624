/*
 * Handles a successful update-info lookup for an activity held weakly. If the activity is gone it
 * logs and stops; otherwise it reads the activity's UpdateViewModel and, depending on updateType,
 * restarts an update or shows a snackbar.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import java.lang.ref.WeakReference;

public final class UpdateCheckListener implements OnSuccessListener {
    public final WeakReference activityRef;
    public final int requestCode;
    @Override
    public final void onSuccess(Object obj) {
        AppUpdateInfo info = (AppUpdateInfo) obj;
        FragmentActivity activity = (FragmentActivity) activityRef.get();
        if (activity != null) {
            // A null info counts as install status 0, which never equals 11, so the snackbar
            // branch cannot fire for it.
            int installStatus = info != null ? info.installStatus() : 0;
            InAppUpdateHelper.UpdateViewModel viewModel = InAppUpdateHelper.UpdateViewModel.of(activity);
            // updateType 2 restarts the update only when the stored info's updateAvailability() is 3. updateType 1
            // shows the snackbar only when install status is 11.
            if (viewModel.updateType == 2) {
                AppUpdateInfo updateInfo = viewModel.updateInfo;
                // Type 2 checks the view model's stored updateInfo, not the info just received in
                // this callback.
                if (updateInfo != null && updateInfo.updateAvailability() == 3) {
                    viewModel.startUpdate(activity, requestCode);
                }
            } else if (viewModel.updateType == 1 && installStatus == 11) {
                InAppUpdateHelper.showUpdateSnackbar(activity);
            }
        } else {
            Logger2.log(BaseApplication.getInstance(), "onResume(): abort due to act is null");
        }
    }

    public UpdateCheckListener(int requestCode, WeakReference activityRef) {
        this.activityRef = activityRef;
        this.requestCode = requestCode;
    }
}
