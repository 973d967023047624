package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.Arrays;

/**
 * Small helpers shared by windows, widgets and the start: window state, session threshold, app
 * widget ids and the system screens for one package.
 */
public class Base64Encoder {

    /**
     * Sessions below this count are a new user's: the first-run prompt and the launch flow's usage
     * access check apply, and ads load; from it on the ad holder is used instead.
     */
    public static final int MIN_SESSION_COUNT = 3;

    /** Marks a closed end of the lock-free segment list (LockFreeNode, RefCountedNode). */
    public static final Object CLOSED = new kotlinx.coroutines.internal.Symbol("CLOSED");

    /**
     * Loads the app's key-value storage (MMKV) once for the process; true when it loaded.
     */
    public static boolean initOnce() {
        return MmkvManager.InstanceHolder.INSTANCE.libLoaded;
    }

    public static int minSessionCount() {
        return MIN_SESSION_COUNT;
    }

    /**
     * The window can still be used: not finishing, destroyed or without a window.
     */
    public static boolean isAlive(Context context) {
        return !blBaseGgFrgWnd.IsWndInvalid(context);
    }

    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    /**
     * The ids of the placed widgets of a provider; null when there are none or they can't be read.
     */
    public static int[] getAppWidgetIds(Context context, Class<?> provider) {
        int[] ids = null;
        try {
            ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider));
        } catch (Exception ignored) {
        }
        return null == ids || 0 == ids.length ? null : ids;
    }

    /**
     * The given ids that are still bound to a widget; null when none is.
     */
    public static int[] filterAppWidgetIds(AppWidgetManager manager, int[] appWidgetIds) {
        int[] ids = new int[appWidgetIds.length];
        int n = 0;
        for (int id : appWidgetIds) {
            if (null != manager.getAppWidgetInfo(id)) {
                ids[n++] = id;
            }
        }
        return 0 == n ? null : Arrays.copyOf(ids, n);
    }

    /**
     * Asks the system to uninstall a package; the result comes back under requestCode.
     */
    public static void startUninstall(int requestCode, Activity activity, String packageName) {
        final Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startAppSettings(int requestCode, Activity activity, String packageName) {
        activity.startActivityForResult(appSettingsIntent(packageName), requestCode);
    }

    public static void startAppSettings(int requestCode, Fragment fragment, String packageName) {
        fragment.startActivityForResult(appSettingsIntent(packageName), requestCode);
    }

    private static Intent appSettingsIntent(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }

    /**
     * Runs task once when the activity is destroyed, or already when it stops if atStop is true.
     * Removing the returned observer from the activity's lifecycle cancels it.
     */
    public static LifecycleHandle attachLifecycle(FragmentActivity activity, boolean atStop, Runnable task) {
        LifecycleHandle handle = new LifecycleHandle(atStop, task);
        activity.getLifecycle().addObserver(handle);
        return handle;
    }
}
