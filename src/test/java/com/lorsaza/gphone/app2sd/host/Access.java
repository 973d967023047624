package com.lorsaza.gphone.app2sd.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.Settings;

import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * What the user allows the app: runtime permissions (the system's permission dialog) and the
 * special access that system settings screens give (overlay, usage access, notification access,
 * the app's notifications, modifying system settings). Starts as on a fresh device: nothing given.
 */
final class Access {
    private Access() {
    }

    static void fresh(Context context) {
        ShadowSettings.setCanDrawOverlays(false);
        usage(context, AppOpsManager.MODE_DEFAULT); // default mode: the app op falls back to the ungranted permission
        writeSettings(context, AppOpsManager.MODE_DEFAULT);
        notifications(context, false);
    }

    /**
     * What the device keeps from one start to the next (--state): the special access, the granted permissions, the notification
     * listeners, the accessibility service, and "Don't keep activities" when the user switched it from what the device file says.
     */
    static Properties kept(Context context) {
        Properties kept = new Properties();
        kept.setProperty("overlay", String.valueOf(Settings.canDrawOverlays(context)));
        kept.setProperty("usage", String.valueOf(context.getSystemService(AppOpsManager.class)
                .unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())));
        kept.setProperty("write-settings", String.valueOf(context.getSystemService(AppOpsManager.class)
                .unsafeCheckOpNoThrow(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName())));
        kept.setProperty("notifications", String.valueOf(context.getSystemService(NotificationManager.class).areNotificationsEnabled()));
        List<String> granted = new ArrayList<>();
        try {
            String[] declared = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : declared == null ? new String[0] : declared) {
                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) granted.add(permission);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        kept.setProperty("permissions", String.join(",", granted));
        for (String key : new String[] {LISTENERS, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES}) {
            String value = Settings.Secure.getString(context.getContentResolver(), key);
            kept.setProperty(key, value == null ? "" : value);
        }
        int finish = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        if (Device.current == null || (finish != 0) != Device.current.dontKeepActivities) kept.setProperty(DONT_KEEP, String.valueOf(finish));
        return kept;
    }

    /** Gives back what kept() saved; true when the accessibility service was on (the system connects it again). */
    static boolean restore(Context context, Properties kept) {
        ShadowSettings.setCanDrawOverlays(Boolean.parseBoolean(kept.getProperty("overlay")));
        usage(context, Integer.parseInt(kept.getProperty("usage", String.valueOf(AppOpsManager.MODE_DEFAULT))));
        writeSettings(context, Integer.parseInt(kept.getProperty("write-settings", String.valueOf(AppOpsManager.MODE_DEFAULT))));
        String permissions = kept.getProperty("permissions", "");
        if (!permissions.isEmpty()) shadowOf((Application) context.getApplicationContext()).grantPermissions(permissions.split(","));
        notifications(context, Boolean.parseBoolean(kept.getProperty("notifications")));
        Settings.Secure.putString(context.getContentResolver(), LISTENERS, kept.getProperty(LISTENERS, ""));
        if (kept.containsKey(DONT_KEEP)) Settings.Global.putInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, Integer.parseInt(kept.getProperty(DONT_KEEP)));
        return !kept.getProperty(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "").isEmpty();
    }

    /** Permissions that settings screens give, not the permission dialog: a request for them is refused at once. */
    private static final List<String> SPECIAL = List.of(Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.PACKAGE_USAGE_STATS, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.SCHEDULE_EXACT_ALARM,
            Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);

    /** The permissions of a request that the system's dialog asks the user for: declared by the app, not yet granted, not special. */
    static List<String> asked(Context context, String[] permissions) {
        List<String> asked = new ArrayList<>();
        try {
            String[] declared = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : permissions) {
                if (declared != null && Arrays.asList(declared).contains(permission) && !SPECIAL.contains(permission)
                        && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) asked.add(permission);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return asked;
    }

    static void grant(Context context, List<String> permissions) {
        shadowOf((Application) context.getApplicationContext()).grantPermissions(permissions.toArray(new String[0]));
        if (permissions.contains(Manifest.permission.POST_NOTIFICATIONS)) notifications(context, true);
    }

    /** The settings screen this intent opens, toggled on or off; false if it is none of these. */
    static boolean set(Context context, Intent screen, boolean on) {
        switch (String.valueOf(screen.getAction())) {
            case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                ShadowSettings.setCanDrawOverlays(on);
                return true;
            case Settings.ACTION_USAGE_ACCESS_SETTINGS:
                usage(context, on ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                return true;
            case Settings.ACTION_APP_NOTIFICATION_SETTINGS: // from Android 13 the switch grants or revokes POST_NOTIFICATIONS too
                notifications(context, on);
                if (on) shadowOf((Application) context.getApplicationContext()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
                else shadowOf((Application) context.getApplicationContext()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
                return true;
            case Settings.ACTION_MANAGE_WRITE_SETTINGS:
                writeSettings(context, on ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
                return true;
            case Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS:
                listeners(context, on);
                return true;
            default:
                return false;
        }
    }

    private static void usage(Context context, int mode) {
        op(context, AppOpsManager.OPSTR_GET_USAGE_STATS, mode);
    }

    /** "Modify system settings": Settings.System.canWrite reads this app op. */
    private static void writeSettings(Context context, int mode) {
        op(context, AppOpsManager.OPSTR_WRITE_SETTINGS, mode);
    }

    private static void op(Context context, String op, int mode) {
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(op, Process.myUid(), context.getPackageName(), mode);
    }

    private static void notifications(Context context, boolean on) {
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationsEnabled(on);
    }

    private static final String LISTENERS = "enabled_notification_listeners";
    private static final String DONT_KEEP = "dont-keep-activities";

    /** The app's notification listeners (from its manifest) in or out of the enabled list. */
    private static void listeners(Context context, boolean on) {
        String current = Settings.Secure.getString(context.getContentResolver(), LISTENERS);
        List<String> enabled = new ArrayList<>(current == null || current.isEmpty() ? List.of() : Arrays.asList(current.split(":")));
        Intent bind = new Intent("android.service.notification.NotificationListenerService").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(bind, 0)) {
            String name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name).flattenToString();
            enabled.remove(name);
            if (on) enabled.add(name);
        }
        Settings.Secure.putString(context.getContentResolver(), LISTENERS, String.join(":", enabled));
    }
}
