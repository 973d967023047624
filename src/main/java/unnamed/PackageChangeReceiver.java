package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.app2sd.IO.InstallAppsWnd;

import java.lang.ref.WeakReference;

/**
 * Registered by a window for the app's PkgChanged and PkgRemoved broadcasts: the window's list is
 * rebuilt, since apps were installed, updated or removed.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
    public final WeakReference<Activity> hostRef;

    public PackageChangeReceiver(Activity host) {
        this.hostRef = new WeakReference<>(host);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Activity host = hostRef.get();
        if (host == null || host.isFinishing()) {
            return;
        }
        if (host instanceof BaseBatchAppsWnd) {
            // Reloads the list and drops the packages that no longer resolve.
            ActivityTask reload = ((BaseBatchAppsWnd) host).lifecycleCallback;
            if (reload != null) {
                reload.run();
            }
        } else if (host instanceof InstallAppsWnd) {
            InstallAppsWnd window = (InstallAppsWnd) host;
            // While installs are queued, the list is rebuilt when the queue ends.
            if (window.mPendingInstallApps == null) {
                window.mAppManager.reset();
                window.mListView.setAdapter(null);
                window.loadApps();
            }
        }
    }
}
