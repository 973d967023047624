package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

/**
 * The SDK levels this app declares, and what an app's manifest says about where it may live.
 */
public final class SdkInfo {

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /** From Android 7, where the platform keeps it. */
    public static int getMinSdk(Context context) {
        return context.getApplicationInfo().minSdkVersion;
    }

    /**
     * The app's android:installLocation: -1 unspecified, 0 auto, 1 internal only, 2 prefer
     * external; -1 when the package can't be read.
     */
    public static int getMoveStatus(PackageManager pm, ApplicationInfo app) {
        try {
            final PackageInfo info = pm.getPackageInfo(app.packageName, 0);
            return info.installLocation;
        } catch (PackageManager.NameNotFoundException e) {
            return PackageInfo.INSTALL_LOCATION_UNSPECIFIED;
        }
    }

    /**
     * This app still has the shared storage of old (legacy external storage), which Android 10 and
     * 11 keep for the apps that ask for it.
     */
    public static boolean canMoveToSd(ApplicationInfo info) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy();
    }
}
