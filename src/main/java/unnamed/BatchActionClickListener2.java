/*
 * Handles a click on one per-app action in AppStorageWnd. The action code fixed at construction
 * picks a helper or window. The batch windows each get a one-element list holding appInfo's
 * package name. Actions 0 to 3 then call host.finishAfterDelay. Size history and force stop leave
 * the host open.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lorsaza.gphone.app2sd.wnd.AppStorageWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchForceStopAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchHideAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchMoveAppsWnd;

import java.util.ArrayList;

/**
 * action 0 uninstalls the app, 1 and 2 start BatchHideAppsWnd with flag true and false, 3 moves it
 * to the SD card, 4 opens size history, and any other value opens the batch force-stop window.
 */
public final class BatchActionClickListener2 implements View.OnClickListener {
    /**
     * Values outside 0 to 4, negatives included, fall to the force-stop branch.
     */
    public final int action;
    public final AppStorageWnd host;
    public final AppInfoEntry appInfo;

    public BatchActionClickListener2(AppStorageWnd host,
                              AppInfoEntry app,
                              int action) {
        this.action = action;
        this.host = host;
        appInfo = app;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                final AppStorageWnd host = this.host;
                // Uninstall starts by package name, and the host then finishes after its delay.
                UninstallHelper.startUninstall(-1, host, appInfo.packageName);
                host.finishAfterDelay();
            }
            break;

            case 1: {
                final AppStorageWnd host = this.host;
                // The batch windows take a list, so the single package is wrapped in one.
                ArrayList<String> packages = new ArrayList<>();
                packages.add(appInfo.packageName);
                BatchHideAppsWnd.HideAppsLauncher.start(host, packages, true, -1);
                host.finishAfterDelay();
            }
            break;

            case 2: {
                final AppStorageWnd host = this.host;
                ArrayList<String> packages = new ArrayList<>();
                packages.add(appInfo.packageName);
                // Identical to action 1 apart from the false flag passed to the launcher.
                BatchHideAppsWnd.HideAppsLauncher.start(host, packages, false, -1);
                host.finishAfterDelay();
            }
            break;

            case 3: {
                final AppStorageWnd host = this.host;
                ArrayList<String> packages = new ArrayList<>();
                packages.add(appInfo.packageName);
                // Move uses the same one-item list, with arguments false, -1 and true.
                BatchMoveAppsWnd.start(host, packages, false, -1, true);
                host.finishAfterDelay();
            }
            break;

            case 4: {
                FragmentActivity activity = host.requireActivity();
                String packageName = appInfo.packageName;
                String label = appInfo.label;
                // Below Android 10 this action does nothing and the host stays open.
                if (DeviceChecks.isAndroid10OrLater()) {
                    // Size-history loading is launched in the activity's lifecycle scope on the io
                    // dispatcher, so it is tied to that activity's lifecycle.
                    StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(activity), AppDispatchers.io,
                            new SizeHistoryLaunchTask(packageName, activity, label, null), 2);
                }
            }
            break;

            default: {
                ArrayList<String> packages = new ArrayList<>();
                packages.add(appInfo.packageName);
                if (!packages.isEmpty()) {
                    // The force-stop window opens for this single package, with -1 as its last
                    // argument.
                    BatchForceStopAppsWnd.ActivityLauncher.launch(host, packages, -1);
                }
            }
            break;
        }
    }
}
