package com.lorsaza.gphone.app2sd.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * The device's own apps answer their intents, as on a device: each of these packages that the
 * device file installs gets an activity for the intents it takes (Settings its screens, the store
 * its market links, the browser web links, the package installer an uninstall, the documents UI
 * its pickers); the shared storage's documents provider runs on every device. Their screens are
 * those of another app: Screen prints the intent and waits for `return`, `back`, `grant` or `deny`.
 */
final class SystemApps {
    private SystemApps() {
    }

    private static final String[] SETTINGS = {Settings.ACTION_SETTINGS, Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Settings.ACTION_USAGE_ACCESS_SETTINGS, Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
            Settings.ACTION_APP_NOTIFICATION_SETTINGS, Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS,
            Settings.ACTION_ACCESSIBILITY_SETTINGS, Settings.ACTION_INTERNAL_STORAGE_SETTINGS,
            Settings.ACTION_MEMORY_CARD_SETTINGS, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
            Settings.ACTION_MANAGE_WRITE_SETTINGS, Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
            Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS, Settings.ACTION_APP_LOCALE_SETTINGS};

    static void register(Context context) {
        IntentFilter settings = filter(SETTINGS);
        IntentFilter settingsOfApp = filter(SETTINGS);
        settingsOfApp.addDataScheme("package");
        add(context, "com.android.settings", settings, settingsOfApp);
        add(context, "com.android.vending", scheme(filter(Intent.ACTION_VIEW), "market"));
        add(context, "com.android.chrome", scheme(filter(Intent.ACTION_VIEW), "http", "https"));
        for (String installer : new String[] {"com.android.packageinstaller", "com.google.android.packageinstaller"}) {
            add(context, installer, scheme(filter(Intent.ACTION_DELETE, Intent.ACTION_UNINSTALL_PACKAGE), "package"));
        }
        IntentFilter pickers = filter(Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_CREATE_DOCUMENT, Intent.ACTION_OPEN_DOCUMENT_TREE, Intent.ACTION_GET_CONTENT);
        IntentFilter typed = filter(Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_CREATE_DOCUMENT, Intent.ACTION_GET_CONTENT);
        try {
            typed.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        for (String documents : new String[] {"com.android.documentsui", "com.google.android.documentsui"}) {
            add(context, documents, pickers, typed);
        }
        SharedStorageDocuments.register(context);
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    private static IntentFilter scheme(IntentFilter filter, String... schemes) {
        for (String scheme : schemes) filter.addDataScheme(scheme);
        return filter;
    }

    private static void add(Context context, String packageName, IntentFilter... filters) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return; // not installed on this device
        }
        ShadowPackageManager shadow = shadowOf(pm);
        ComponentName handler = new ComponentName(packageName, packageName + ".Handler");
        shadow.addActivityIfNotPresent(handler);
        for (IntentFilter filter : filters) shadow.addIntentFilterForActivity(handler, filter);
    }
}
