package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lorsaza.gphone.app2sd.fragment.AppListHelper;
import com.lorsaza.gphone.app2sd.wnd.AppStorageWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchForceStopAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchHideAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.ClearAppsCacheWnd;

import java.util.ArrayList;
import java.util.Collections;

/**
 * action 0 force-stops the app, 1 and 2 start BatchHideAppsWnd with flag true and false, 3 clears
 * cache, 4 opens size history, and any other value opens the store page.
 */
public final class BatchActionClickListener2 implements View.OnClickListener {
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
                ArrayList<String> packages = new ArrayList<>();
                packages.add(appInfo.packageName);
                // The list always holds exactly one package here, so this check always passes.
                if (!packages.isEmpty()) {
                    BatchForceStopAppsWnd.ActivityLauncher.launch(host, packages, -1);
                }
                // Actions 0 to 3 finish the host after a delay. Action 4 and the default leave it
                // open.
                host.finishAfterDelay();
            }
            break;

            case 1: {
                final AppStorageWnd host = this.host;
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
                BatchHideAppsWnd.HideAppsLauncher.start(host, packages, false, -1);
                host.finishAfterDelay();
            }
            break;

            case 3: {
                final AppStorageWnd host = this.host;
                FragmentActivity activity = host.requireActivity();
                // The returned value is unused.
                host.getViewModel();
                ClearAppsCacheWnd.startWithPackages(activity,
                        ((MainApp) BaseApplication.getInstance()).getPkgSizeManager(),
                        Collections.singleton(appInfo.packageName));
                host.finishAfterDelay();
            }
            break;

            case 4: {
                FragmentActivity activity = host.requireActivity();
                String packageName = appInfo.packageName;
                String label = appInfo.label;
                // Below Android 10 this action does nothing.
                if (DeviceChecks.isAndroid10OrLater()) {
                    StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(activity), AppDispatchers.io,
                            new SizeHistoryLaunchTask(packageName, activity, label, null), 2);
                }
            }
            break;

            default: {
                AppListHelper.openMarket(-1, host, appInfo.packageName);
            }
            break;
        }
    }
}
