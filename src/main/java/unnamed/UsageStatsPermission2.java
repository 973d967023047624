/*
 * Helpers for the usage-access permission. They include a version check for API 26 and up, and two
 * ways to open the system usage access screen, one from an Activity and one from a Fragment. They
 * also check whether this app currently holds that access. Opening the screen reports a missing
 * settings activity instead of throwing, and the check turns failures into false.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

public final class UsageStatsPermission2 {
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** Opens the system's usage access screen for this app; the result comes back as requestCode. */
    public static void request(int requestCode, Activity activity) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + activity.getPackageName())), requestCode);
        } catch (ActivityNotFoundException e) {
            BaseApplication.reportError("usage access settings", e);
        }
    }

    public static void request(int requestCode, Fragment fragment) {
        try {
            // Works like the Activity version, but the screen is started from the fragment, so the
            // result returns to the fragment. requireContext throws if the fragment is not
            // attached.
            fragment.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + fragment.requireContext().getPackageName())), requestCode);
        } catch (ActivityNotFoundException e) {
            BaseApplication.reportError("usage access settings", e);
        }
    }

    public static boolean hasUsageStatsPermission(Context context) {
        PermissionKind kind = PermissionKind.USAGE_STATS;
        int myUid = android.os.Process.myUid();
        boolean allowed = true;
        // The system uid is always allowed
        if (myUid != 1000) {
            try {
                String packageName = context.getPackageName();
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                int checkOp;
                // A missing AppOpsManager gives 1 and a failing checkOp gives 2; neither value is
                // accepted below.
                if (appOpsManager == null) {
                    checkOp = 1;
                } else {
                    try {
                        checkOp = appOpsManager.checkOp("android:get_usage_stats", myUid, packageName);
                    } catch (Exception e) {
                        checkOp = 2;
                    }
                }
                // MODE_DEFAULT falls back to the permission check
                if (checkOp == 3) {
                    if (context.checkPermission("android.permission.PACKAGE_USAGE_STATS", android.os.Process.myPid(), myUid) == 0) {
                        return allowed;
                    }
                } else if (checkOp == 0) {
                    return allowed;
                }
            } catch (Exception e) {
                BaseApplication.reportError("has usage stats permission", e);
            }
            // Reached when the mode is neither 0 nor 3, when mode 3 comes with the permission
            // denied, or after a caught exception, which is reported first.
            allowed = false;
        }
        return allowed;
    }
}
