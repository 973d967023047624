/*
 * Answers whether the app holds a named permission and which label to show for it. isGranted sends
 * each special permission to its own system check: settings writing, overlays, usage stats,
 * all-files access, exact alarms, the battery-optimisation exemption, accessibility and
 * notification-listener services, notification policy, picture-in-picture and notifications. Any
 * other name goes to the ordinary runtime check. areGranted requires every name to pass isGranted.
 * getPermissionLabel maps several of the same names to app strings before falling back to the
 * PackageManager label.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class PermissionUtils {

    /**
     * Stops at the first name that is not granted. An empty argument list returns true.
     */
    public static boolean areGranted(Context context, String... strArr) {
        for (String str : strArr) {
            if (!isGranted(context, str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each special name returns from its own branch, so only ordinary names reach the
     * checkSelfPermission call at the end.
     */
    public static boolean isGranted(Context context, String str) {
        if (str.equals("android.permission.WRITE_SETTINGS")) {
            String[] requestedPermissions = PackageUtils.getRequestedPermissions(context);
            // canWrite is consulted only if the manifest requests WRITE_SETTINGS. An unknown
            // permission list also gives false.
            if (requestedPermissions != null && StorageUtils2.containsElement(requestedPermissions, "android.permission.WRITE_SETTINGS")) {
                return Settings.System.canWrite(context);
            }
            return false;
        }
        if (str.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
            return canDrawOverlays(context);
        }
        if (str.equals("android.permission.PACKAGE_USAGE_STATS")) {
            return UsageStatsPermission2.hasUsageStatsPermission(context);
        }
        if (str.equals("android.permission.MANAGE_EXTERNAL_STORAGE")) {
            // All three conditions must hold. The version check comes first, so the manifest and
            // access checks run only when it passes.
            return DeviceChecks.isAndroid11OrLater() && StorageUtils2.containsElement(PackageUtils.getRequestedPermissions(context), "android.permission.MANAGE_EXTERNAL_STORAGE") && ApiCompat2.hasAllFilesAccess();
        }
        if (str.equals("android.permission.SCHEDULE_EXACT_ALARM")) {
            // This branch uses the application instance, not the passed context. Where
            // isAndroid12Compatible is false, the permission counts as granted.
            Context appContext = BaseApplication.getInstance();
            if (DeviceChecks.isAndroid12Compatible(appContext)) {
                AlarmManager alarmManager = appContext.getSystemService(AlarmManager.class);
                // A missing AlarmManager counts as not granted.
                return alarmManager != null && ApiCompatSupport.canScheduleExactAlarms(alarmManager);
            }
            return true;
        }
        if (str.equals("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
            // Requires both the manifest request and the power manager's exemption for this
            // package. A missing PowerManager or any throwable gives false.
            if (StorageUtils2.containsElement(PackageUtils.getRequestedPermissions(context), "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
                PowerManager powerManager = (PowerManager) context.getSystemService("power");
                if (powerManager != null) {
                    try {
                        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                    } catch (Throwable th) {
                    }
                }
            }
            return false;
        }
        if (str.equals("android.permission.BIND_ACCESSIBILITY_SERVICE")) {
            int i = FlagConstants.DEFAULT_MODE;
            ArrayList<ServiceInfo> list = new ArrayList<>();
            PackageManager packageManager = HistoryUtil.getPackageManager(context);
            Intent intent = new Intent("android.accessibilityservice.AccessibilityService");
            intent.setPackage(context.getPackageName());
            // Collects the app's own services that answer the AccessibilityService intent and are
            // guarded by the bind permission.
            for (ResolveInfo resolveInfo : packageManager.queryIntentServices(intent, 0)) {
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                if (serviceInfo != null && CommonUtils2.objectsEqual("android.permission.BIND_ACCESSIBILITY_SERVICE", serviceInfo.permission)) {
                    list.add(serviceInfo);
                }
            }
            if (!list.isEmpty()) {
                // At least one of the app's own accessibility services has to be enabled in the manifest
                Iterator<ServiceInfo> it = list.iterator();
                do {
                    if (!it.hasNext()) {
                        return false;
                    }
                } while (!it.next().isEnabled());
                // The component compared below is always the first collected service, whichever
                // service passed the enabled test.
                ComponentName componentName = new ComponentName(context, list.get(0).name);
                String flattenToString = componentName.flattenToString();
                // A system id matches if it equals either form, for example pkg/pkg.Svc in full or
                // pkg/.Svc in short.
                String flattenToShortString = componentName.flattenToShortString();
                try {
                    // Any throwable here, including a null AccessibilityManager, is reported and
                    // the method goes on to return false.
                    for (AccessibilityServiceInfo next : context.getSystemService(AccessibilityManager.class).getEnabledAccessibilityServiceList(-1)) {
                        String id = next.getId();
                        if (CommonUtils2.objectsEqual(flattenToString, id) || CommonUtils2.objectsEqual(flattenToShortString, id)) {
                            return true;
                        }
                    }
                } catch (Throwable th) {
                    BaseApplication.reportError("IsUserEnabledDefaultAccessibilityServices()", th);
                }
            }
            return false;
        }
        if (str.equals("android.permission.ACCESS_NOTIFICATION_POLICY")) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Needs both a NotificationManager and granted policy access.
            return notificationManager != null && notificationManager.isNotificationPolicyAccessGranted();
        }
        if (str.equals("com.lorsaza.gphone.permission.PICTURE_IN_PICTURE")) {
            // Requires an activity that supports picture-in-picture and the ability to enter that
            // mode. Both checks run against the app's own package.
            return PipCompat.hasPipActivity(context, context.getPackageName()) && PipCompat.canEnterPipMode(context);
        }
        if (str.equals("android.permission.POST_NOTIFICATIONS")) {
            return NotificationPermission.isGranted(context);
        }
        if (str.equals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
            // From API level 27, a low-RAM device reports false before the listener set is even
            // read.
            if (Build.VERSION.SDK_INT >= 27) {
                ActivityManager activityManager = BaseApplication.getInstance().getSystemService(ActivityManager.class);
                if (activityManager != null && activityManager.isLowRamDevice()) {
                    return false;
                }
            }
            // The cached package set is refreshed only when the secure setting has changed.
            Set<String> enabledListenerPackages = NotificationManagerCompat.getEnabledListenerPackages(context);
            String packageName = context.getPackageName();
            // Granted only when this package appears exactly among the enabled listener packages.
            for (String listenerPackage : enabledListenerPackages) {
                if (CommonUtils2.objectsEqual(packageName, listenerPackage)) {
                    return true;
                }
            }
            return false;
        }
        try {
            // Any result other than 0 gives false. If the call throws, the exception is ignored
            // and the method falls through to true.
            if (ContextCompat.checkSelfPermission(context, str) != 0) {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Special names map to fixed app string resources, several only at certain API levels. Other
     * names get the system label with its first letter upper-cased in the app locale, or the name
     * itself if the lookup fails.
     */
    public static String getPermissionLabel(Context context, String str) {
        PackageManager packageManager = HistoryUtil.getPackageManager(context);
        Context instance = BaseApplication.getInstance();
        if (str.equals("com.lorsaza.gphone.permission.PICTURE_IN_PICTURE")) {
            return instance.getString(2131886266);
        }
        // Up to API level 32, POST_NOTIFICATIONS uses the app's own string. Later levels fall
        // through to the system label.
        if (Build.VERSION.SDK_INT <= 32 && str.equals("android.permission.POST_NOTIFICATIONS")) {
            return instance.getString(2131886291);
        }
        if (str.equals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
            return instance.getString(2131886235);
        }
        if (str.equals("android.permission.PACKAGE_USAGE_STATS")) {
            return instance.getString(2131886263);
        }
        if (DeviceChecks.isAndroid12OrLater() && str.equals("android.permission.SCHEDULE_EXACT_ALARM")) {
            return instance.getString(2131886286);
        }
        // The else branch gives accessibility an app string when isAndroid12OrLater holds. Every
        // other name goes through the PackageManager.
        if (!DeviceChecks.isAndroid12OrLater() || !str.equals("android.permission.BIND_ACCESSIBILITY_SERVICE")) {
            if (str.equals("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                // All-files access is labelled with the system label of WRITE_EXTERNAL_STORAGE.
                str = "android.permission.WRITE_EXTERNAL_STORAGE";
            }
            try {
                String charSequence = packageManager.getPermissionInfo(str, 0).loadLabel(packageManager).toString();
                // Example: "storage" becomes "Storage". An empty label makes substring throw, and
                // the catch then returns the name, which may already have been swapped above.
                return charSequence.substring(0, 1).toUpperCase(LocaleHelper.getAppLocale()) + charSequence.substring(1);
            } catch (Exception unused) {
                return str;
            }
        } else {
            return instance.getString(2131886188);
        }
    }

    /**
     * False when the requested-permission list is unavailable or lacks SYSTEM_ALERT_WINDOW.
     */
    public static boolean canDrawOverlays(Context context) {
        boolean z = false;
        String[] requestedPermissions = PackageUtils.getRequestedPermissions(context);
        if (requestedPermissions == null) {
            return false;
        }
        String str = "android.permission.SYSTEM_ALERT_WINDOW";
        if (StorageUtils2.containsElement(requestedPermissions, str)) {
            int i = Build.VERSION.SDK_INT;
            // On API level 23 a non-public Settings method is invoked by reflection with this
            // app's uid and package name. Any reflection failure gives false.
            if (i == 23) {
                int myUid = android.os.Process.myUid();
                String packageName = context.getPackageName();
                Class<Settings> cls = Settings.class;
                try {
                    Method declaredMethod = cls.getDeclaredMethod("isCallingPackageAllowedToDrawOverlays", Context.class, Integer.TYPE, String.class, Boolean.TYPE);
                    declaredMethod.setAccessible(true);
                    return ((Boolean) declaredMethod.invoke(null, context, Integer.valueOf(myUid), packageName, Boolean.FALSE)).booleanValue();
                } catch (Exception unused) {
                    return false;
                }
            } else {
                // Other API levels use the public Settings.canDrawOverlays.
                return Settings.canDrawOverlays(context);
            }
        }
        return z;
    }
}
