package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Picture-in-picture support: the device's, a package's and the user's permission for this app.
 */
public final class PipCompat {
    /** ActivityInfo's flag for android:supportsPictureInPicture, which the SDK keeps hidden. */
    public static final int FLAG_SUPPORTS_PICTURE_IN_PICTURE = 0x400000;

    public static boolean hasPipFeature(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * The package has an activity that declares picture-in-picture support.
     */
    public static boolean hasPipActivity(Context context, String packageName) {
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (null != info.activities) {
                for (ActivityInfo activity : info.activities) {
                    if ((activity.flags & FLAG_SUPPORTS_PICTURE_IN_PICTURE) != 0) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * The user allows this app to enter picture-in-picture (Settings, special app access).
     */
    public static boolean canEnterPipMode(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return AppOpsManager.MODE_ALLOWED == appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                Process.myUid(), context.getPackageName());
    }
}
