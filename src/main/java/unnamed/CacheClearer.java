/*
 * Clears every app's cache, or shows a storage dialog when it can't. hasClearCachePermission
 * accepts either the granted CLEAR_APP_CACHE permission or the root cache cleaner setting.
 * clearAllCache then resets cached sizes, may reset the pro state, and clears caches in one of two
 * ways: a root batch task on the IO dispatcher, or PackageManager.freeStorageAndNotify called by
 * reflection. On the system path, ClearCacheObserver sends the package's cache-cleared broadcast
 * when the system reports completion.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.app2sd.root.RootBatchHandleAppsWorker;
import com.lorsaza.gphone.app2sd.root.RootBatchTask;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.Dispatchers;

public final class CacheClearer {
    /**
     * Returns false when the user chose not to be asked again (storage settings open directly
     * instead) or the window is invalid. Otherwise it returns true, including when a dialog tagged
     * "el" is already shown, which keeps it from being added twice.
     */
    public static boolean showClearCacheDialog(final FragmentActivity fragmentActivity) {
        int n = StorageSettingsDialogFragment.RESULT_NONE;
        if (DontAskAgainDialog.isDontAskAgain("SysNotSupportClearAllCacheDlgFrg")) {
            StorageSettingsDialogFragment.openStorageSettings(fragmentActivity);
            return false;
        }
        final FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        if (supportFragmentManager.findFragmentByTag("el") == null) {
            if (blBaseGgFrgWnd.IsWndInvalid(fragmentActivity)) {
                return false;
            }
            BaseDialogFragment3.FragmentShower.show(fragmentActivity, new StorageSettingsDialogFragment(), supportFragmentManager, "el");
        }
        return true;
    }

    public static boolean hasClearCachePermission(final Context context) {
        try {
            // 0 is PackageManager.PERMISSION_GRANTED; a check that throws counts as not granted
            // and falls through to the root setting.
            if (context.checkPermission("android.permission.CLEAR_APP_CACHE", android.os.Process.myPid(), android.os.Process.myUid()) == 0) {
                return true;
            }
        }
        catch (final Throwable t) {}
        return PrefWnd.isRootCacheCleanerEnabled(context);
    }

    public static boolean clearAllCache(final Context context) {
        if (!hasClearCachePermission(context)) {
            return false;
        }
        CacheSizeTask.resetAllCache(context);
        final AppSettings instance = AppSettings.INSTANCE;
        // With the pro check on and no pro purchase found, marks the app as not purchased and pro
        // as not loaded, and leaves the check enabled.
        if (instance.isProCheckEnabled.get() && PurchaseActivity.findProPurchase() == null) {
            instance.purchased.set(false);
            instance.isProLoaded.set(false);
            instance.isProCheckEnabled.set(true);
        }
        final Intent intent = new Intent("com.lorsaza.gphone.app2sd.ActionClearAppCachesFinished");
        intent.setPackage(context.getPackageName());
        // 201326592 is FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT, so an existing intent for this action
        // is reused with the new extras.
        final PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 201326592);
        LogFileManager.isLogEnabled(context, "clear all cache: start");
        boolean hasSystemPermission = false;
        try {
            // Checked again because hasClearCachePermission also passes on the root setting alone;
            // this result picks the clearing path.
            hasSystemPermission = context.checkPermission("android.permission.CLEAR_APP_CACHE", android.os.Process.myPid(), android.os.Process.myUid()) == 0;
        }
        catch (final Throwable t) {}
        if (!hasSystemPermission) {
            // Without the system permission the caches are cleared through root.
            AtomicInteger runningWorkers = RootBatchHandleAppsWorker.runningWorkers;
            // The root path returns true at once; the batch task runs later on the IO dispatcher
            // and receives the completion broadcast.
            StorageUtils2.launchCoroutine(AppDispatchers.instance, Dispatchers.getIO(), new RootBatchTask(context, 5, broadcast, null), 2);
            return true;
        }
        final PackageManager packageManager = context.getPackageManager();
        try {
            // freeStorageAndNotify is a hidden PackageManager API, so it is found and called by
            // reflection.
            final Class<?> forName = Class.forName("android.content.pm.PackageManager");
            final Method method = forName.getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
            final Object[] array = new Object[2];
            long totalStorageBytes;
            // A total of 1024 bytes or less counts as unknown and is replaced by 1 GiB, so the
            // request becomes 1073741823 bytes. Asking for total minus one byte requests nearly
            // all storage, more than is ever free.
            if ((totalStorageBytes = StorageUtils3.getTotalStorageBytes()) <= 1024L) {
                totalStorageBytes = 1073741824L;
            }
            array[0] = totalStorageBytes - 1L;
            final ClearCacheObserver clearCacheObserver = new ClearCacheObserver();
            clearCacheObserver.completionIntent = broadcast;
            array[1] = clearCacheObserver;
            method.invoke(packageManager, array);
            return true;
        }
        catch (final Exception ex) {
            return false;
        }
    }

    /**
     * Binder callback the system invokes once freeStorageAndNotify finishes; completionIntent must
     * be set before the call.
     */
    public static final class ClearCacheObserver extends IPackageDataObserver.Stub
    {
        public PendingIntent completionIntent;

        @Override
        public final void onRemoveCompleted(final String s, boolean succeeded) {
            try {
                Random random = CoreApp.RANDOM;
                LogFileManager.isLogEnabled((CoreApp) BaseApplication.getInstance(), "clear all cache: done");
                // A cancelled PendingIntent is ignored, so a missing receiver never propagates out
                // of the binder callback.
                this.completionIntent.send();
            }
            catch (final PendingIntent.CanceledException ex) {
            }
        }
    }
}
