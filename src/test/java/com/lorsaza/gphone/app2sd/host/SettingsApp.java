package com.lorsaza.gphone.app2sd.host;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import com.lorsaza.gphone.app2sd.acs.AutoAccessSrvc;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;

/**
 * The device's Settings app, as far as the app and its accessibility service (acs/AutoAccessSrvc)
 * use it: app details (Force stop, a system app's Disable or Enable, Storage &amp; cache), the app's storage (Clear cache, Change
 * storage, the move), the storage screen with its cached data, developer options ("Don't keep
 * activities", which the host's windows follow: Screen), and their confirm dialogs. Each
 * screen is a window of accessibility nodes with the resource names, ids and texts the service
 * looks up (Settings' strings by resource name too); a click acts on the device (Device.current)
 * and opens the next screen, as Settings does. With the service turned on (accessibility:on) the
 * host connects it as the system does and sends it each window; its work lets the device's time pass.
 */
public final class SettingsApp {
    public static final String PACKAGE = "com.android.settings";
    /** Settings' strings that the service reads by resource name, and the screens show. */
    private static final String[][] STRINGS = {
            {"force_stop", "Force stop"}, {"storage_settings_for_app", "Storage & cache"},
            {"storage_settings", "Storage"}, {"clear_cache_btn_text", "Clear cache"},
            {"storage_internal", "Internal shared storage"}, {"storage_detail_cached", "Cached data"},
            {"change", "Change"}, {"move_app", "Move"}, {"storage_sd_card", "SD card"}};

    private final Context context;
    private final List<Supplier<Window>> stack = new ArrayList<>();
    private final Queue<Runnable> clicks = new ConcurrentLinkedQueue<>();
    /** What Settings showed and what was clicked there since the last print. */
    private final List<String> seen = new ArrayList<>();
    private Window shown;
    private ServiceController<AutoAccessSrvc> service;
    private int backs;
    private boolean left;

    /** One window of Settings: a screen or a dialog, as the service sees it. */
    private static final class Window {
        final String title, className;
        final AccessibilityNodeInfo root;

        Window(String title, String className) {
            this.title = title;
            this.className = className;
            root = AccessibilityNodeInfo.obtain();
            root.setPackageName(PACKAGE);
            root.setClassName("android.widget.FrameLayout");
            root.setEnabled(true);
        }
    }

    /** Installs Settings (if the device file doesn't), its strings and the screens the app opens. */
    public SettingsApp(Context context) {
        this.context = context;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = PACKAGE;
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = PACKAGE;
            pi.applicationInfo.nonLocalizedLabel = "Settings";
            pi.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;
            shadowOf(pm).installPackage(pi);
            StorageStatsManager stats = context.getSystemService(StorageStatsManager.class);
            if (stats != null) shadowOf(stats).addStorageStats(StorageManager.UUID_DEFAULT, PACKAGE, Process.myUserHandle(), new StorageStats());
        }
        ShadowPackageManager.resources.put(PACKAGE, new Strings(context.getResources()));
        screen(pm, "com.android.settings.applications.InstalledAppDetails", Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package");
        screen(pm, "com.android.settings.Settings$StorageDashboardActivity", Settings.ACTION_INTERNAL_STORAGE_SETTINGS, null);
    }

    private static void screen(PackageManager pm, String className, String action, String scheme) {
        ComponentName activity = new ComponentName(PACKAGE, className);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        shadowOf(pm).addActivityIfNotPresent(activity);
        shadowOf(pm).addIntentFilterForActivity(activity, filter);
    }

    /** Settings' resources: its strings by name, from STRINGS. */
    private static final class Strings extends Resources {
        private static final int FIRST = 0x7f0f0000;

        Strings(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public int getIdentifier(String name, String type, String packageName) {
            for (int i = 0; i < STRINGS.length; i++) {
                if (STRINGS[i][0].equals(name) && "string".equals(type) && PACKAGE.equals(packageName)) return FIRST + i;
            }
            return 0;
        }

        @Override
        public String getString(int id) {
            if (id < FIRST || id >= FIRST + STRINGS.length) throw new NotFoundException("#" + Integer.toHexString(id));
            return STRINGS[id - FIRST][1];
        }
    }

    private static String text(String name) {
        for (String[] s : STRINGS) if (s[0].equals(name)) return s[1];
        throw new IllegalArgumentException(name);
    }

    /** The user turns the service on or off in the accessibility settings; the system connects or unbinds it. */
    public void accessibility(boolean on) {
        ComponentName name = new ComponentName(context, AutoAccessSrvc.class);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, on ? name.flattenToString() : "");
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, on ? 1 : 0);
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.setComponentName(name);
        AccessibilityManager manager = context.getSystemService(AccessibilityManager.class);
        shadowOf(manager).setEnabledAccessibilityServiceList(on ? List.of(info) : List.of());
        shadowOf(manager).setEnabled(on);
        seen.add("accessibility service " + (on ? "on" : "off"));
        if (on && service == null) {
            service = Robolectric.buildService(AutoAccessSrvc.class).create().bind();
            backs = 0;
            ReflectionHelpers.callInstanceMethod(service.get(), "onServiceConnected");
            show();
        } else if (!on && service != null) {
            service.unbind().destroy();
            service = null;
        }
    }

    /** Shows the screen that a Settings intent opens; false when it isn't one of these. */
    public boolean open(Intent intent) {
        String action = intent.getAction();
        if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(action) && intent.getData() != null) {
            String packageName = intent.getData().getSchemeSpecificPart();
            stack.clear();
            push(() -> appDetails(packageName));
            return true;
        }
        if (Settings.ACTION_INTERNAL_STORAGE_SETTINGS.equals(action)) {
            stack.clear();
            push(this::storage);
            return true;
        }
        if (Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS.equals(action)) {
            stack.clear();
            push(this::developerOptions);
            return true;
        }
        return false;
    }

    /** Settings goes behind the app's window. */
    public void close() {
        stack.clear();
        show();
    }

    /**
     * Carries out the clicks made on Settings' nodes, and lets the device's time pass while the
     * service has work queued; true when anything moved.
     */
    public boolean run() {
        boolean moved = false;
        Handler worker = service == null ? null : service.get().workHandler;
        // The service's queued events: real, fallback and window-changed (its messages 100 to 102).
        if (worker != null && (worker.hasMessages(100) || worker.hasMessages(101) || worker.hasMessages(102))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(worker.getLooper()).idle();
            moved = true;
        }
        for (Runnable click; (click = clicks.poll()) != null; moved = true) click.run();
        // The service's BACK presses: each closes a Settings screen, as the system's back does.
        List<Integer> actions = service == null ? List.of() : shadowOf(service.get()).getGlobalActionsPerformed();
        for (; backs < actions.size(); backs++) {
            if (actions.get(backs) == AccessibilityService.GLOBAL_ACTION_BACK && !stack.isEmpty()) {
                pop(1);
                left = stack.isEmpty();
                moved = true;
            }
        }
        return moved;
    }

    /** True once after the service's BACK closed Settings' last screen: the app is on top again. */
    public boolean left() {
        boolean was = left;
        left = false;
        return was;
    }

    /** The user's tap on the Settings screen (a text or an id name), or back. */
    public void tap(String textOrId) {
        if (shown == null) throw new IllegalArgumentException("Settings isn't open");
        if (textOrId.equals("back")) {
            pop(1);
            return;
        }
        AccessibilityNodeInfo node = find(shown.root, textOrId);
        while (node != null && !node.isClickable()) node = node.getParent();
        if (node == null) throw new IllegalArgumentException("Settings shows no " + textOrId);
        node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String textOrId) {
        String id = node.getViewIdResourceName();
        if (node.getText() != null && textOrId.equalsIgnoreCase(node.getText().toString())
                || id != null && textOrId.equals(id.substring(id.indexOf('/') + 1))) return node;
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), textOrId);
            if (found != null) return found;
        }
        return null;
    }

    /** The Settings window on top, if open. */
    public String print() {
        StringBuilder out = new StringBuilder();
        for (String line : seen) out.append("settings> ").append(line).append('\n');
        seen.clear();
        if (shown == null) return out.toString();
        out.append("settings: ").append(shown.title).append('\n');
        nodes(shown.root, 1, out);
        return out.toString();
    }

    private static void nodes(AccessibilityNodeInfo node, int depth, StringBuilder out) {
        String id = node.getViewIdResourceName();
        boolean printed = id != null || node.getText() != null;
        if (printed) {
            String className = node.getClassName().toString();
            out.append("  ".repeat(depth)).append(className.substring(className.lastIndexOf('.') + 1));
            if (id != null) out.append(" #").append(id.substring(id.indexOf('/') + 1));
            if (node.getText() != null) out.append(" \"").append(node.getText()).append('"');
            if (node.isCheckable()) out.append(node.isChecked() ? " [x]" : " [ ]");
            if (!node.isEnabled()) out.append(" (disabled)");
            out.append('\n');
        }
        for (int i = 0; i < node.getChildCount(); i++) nodes(node.getChild(i), printed ? depth + 1 : depth, out);
    }

    private void push(Supplier<Window> screen) {
        stack.add(screen);
        show();
    }

    private void pop(int count) {
        for (int i = 0; i < count && !stack.isEmpty(); i++) stack.remove(stack.size() - 1);
        show();
    }

    /** The window on top goes to the service, with the event the system sends for it. */
    private void show() {
        shown = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        if (shown != null) seen.add(shown.title);
        if (service == null) return;
        List<AccessibilityWindowInfo> windows = new ArrayList<>();
        if (shown != null) {
            AccessibilityWindowInfo window = AccessibilityWindowInfo.obtain();
            shadowOf(window).setType(AccessibilityWindowInfo.TYPE_APPLICATION);
            shadowOf(window).setActive(true);
            shadowOf(window).setTitle(shown.title);
            shadowOf(window).setRoot(shown.root);
            windows.add(window);
        }
        shadowOf(service.get()).setWindows(windows);
        if (shown == null) return;
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(PACKAGE);
        event.setClassName(shown.className);
        event.getText().add(shown.title);
        service.get().onAccessibilityEvent(event);
    }

    private AccessibilityNodeInfo node(AccessibilityNodeInfo parent, String className, String id, String text, boolean enabled, Runnable click) {
        return node(parent, className, id, text, text, enabled, click);
    }

    private AccessibilityNodeInfo node(AccessibilityNodeInfo parent, String className, String id, String text, String label, boolean enabled, Runnable click) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName(PACKAGE);
        node.setClassName(className);
        node.setViewIdResourceName(id);
        node.setText(text);
        node.setEnabled(enabled);
        if (click != null) {
            node.setClickable(true);
            // As on a device, the click reaches Settings' own thread; a disabled view takes none.
            shadowOf(node).setOnPerformActionListener((action, arguments) ->
                    action == AccessibilityNodeInfo.ACTION_CLICK && enabled && clicks.add(() -> {
                        seen.add("click \"" + label + '"');
                        click.run();
                    }));
        }
        shadowOf(parent).addChild(node);
        return node;
    }

    /** A preference row: a clickable layout holding its title (first) and summary. */
    private AccessibilityNodeInfo row(Window window, String title, String summary, Runnable click) {
        AccessibilityNodeInfo row = node(window.root, "android.widget.LinearLayout", null, null, title, true, click);
        node(row, "android.widget.TextView", "android:id/title", title, true, null);
        if (summary != null) node(row, "android.widget.TextView", "android:id/summary", summary, true, null);
        return row;
    }

    private Window dialog(String title, String message, Runnable ok) {
        Window dialog = new Window(title, "android.app.AlertDialog");
        node(dialog.root, "android.widget.TextView", "android:id/alertTitle", title, true, null);
        if (message != null) node(dialog.root, "android.widget.TextView", "android:id/message", message, true, null);
        node(dialog.root, "android.widget.Button", "android:id/button2", context.getString(android.R.string.cancel), true, () -> pop(1));
        if (ok != null) node(dialog.root, "android.widget.Button", "android:id/button1", context.getString(android.R.string.ok), true, ok);
        return dialog;
    }

    /** The device's app of this package; one not in the device file shows without sizes. */
    private static Device.App app(String packageName) {
        if (Device.current != null) {
            for (Device.App app : Device.current.apps) if (app.packageName.equals(packageName)) return app;
        }
        Device.App app = new Device.App();
        app.packageName = app.label = packageName;
        return app;
    }

    private String size(long bytes) {
        return Formatter.formatShortFileSize(context, bytes);
    }

    /** The SD card's name, as the system describes its volume (the device file's name). */
    private String sdName() {
        return Device.current == null ? text("storage_sd_card") : Device.current.sdName;
    }

    private Window appDetails(String packageName) {
        Device.App app = app(packageName);
        Window window = new Window("App info", "com.android.settings.applications.InstalledAppDetails");
        node(window.root, "android.widget.TextView", "com.android.settings:id/entity_header_title", app.label, true, null);
        node(window.root, "android.widget.Button", "com.android.settings:id/button3", text("force_stop"), !app.stopped,
                () -> push(() -> dialog("Force stop?", "If you force stop an app, it may misbehave.", () -> {
                    Device.current.forceStop(packageName);
                    pop(1);
                })));
        // A system app can't be uninstalled: it is disabled (hidden) and enabled again here; a disabled user app is enabled here too.
        if (app.system || app.disabled) {
            node(window.root, "android.widget.Button", "com.android.settings:id/button1", app.disabled ? "Enable" : "Disable", true, () -> {
                Device.current.setEnabled(packageName, app.disabled);
                show();
            });
        }
        row(window, text("storage_settings_for_app"), size(app.size()) + " used in "
                + (app.sd ? sdName() : "internal storage"), () -> push(() -> appStorage(packageName)));
        return window;
    }

    private Window appStorage(String packageName) {
        Device.App app = app(packageName);
        Window window = new Window(text("storage_settings_for_app"), "com.android.settings.SubSettings");
        if (Device.current != null && Device.current.sdTotal > 0) {
            node(window.root, "android.widget.TextView", "android:id/title", app.sd ? sdName() : text("storage_internal"), true, null);
            node(window.root, "android.widget.Button", "com.android.settings:id/button", text("change"), true,
                    () -> push(() -> changeStorage(packageName)));
        }
        row(window, "App size", size(app.code), null);
        row(window, "User data", size(app.data), null);
        row(window, "Cache", size(app.cache), null);
        node(window.root, "android.widget.Button", "com.android.settings:id/button2", text("clear_cache_btn_text"), app.cache > 0, () -> {
            Device.current.clearCache(packageName);
            show();
        });
        return window;
    }

    private Window changeStorage(String packageName) {
        Window dialog = dialog("Change storage", null, null);
        node(dialog.root, "android.widget.CheckedTextView", "android:id/text1", text("storage_internal"), true, () -> move(packageName, false));
        node(dialog.root, "android.widget.CheckedTextView", "android:id/text1", sdName(), true, () -> move(packageName, true));
        return dialog;
    }

    /** The storage picked in Change storage: the same one closes the dialog, another opens the move wizard. */
    private void move(String packageName, boolean sd) {
        if (app(packageName).sd == sd) {
            pop(1);
            return;
        }
        push(() -> {
            String label = app(packageName).label;
            Window wizard = new Window("Move " + label, "com.android.settings.deviceinfo.StorageWizardMoveConfirm");
            node(wizard.root, "android.widget.TextView", "com.android.settings:id/suc_layout_title", "Move " + label, true, null);
            node(wizard.root, "android.widget.Button", "com.android.settings:id/storage_next_button", text("move_app"), true, () -> {
                Device.current.move(packageName, sd);
                pop(2);
            });
            return wizard;
        });
    }

    private Window storage() {
        Window window = new Window(text("storage_settings"), "com.android.settings.Settings$StorageDashboardActivity");
        long cache = 0;
        if (Device.current != null) for (Device.App app : Device.current.apps) cache += app.cache;
        row(window, text("storage_detail_cached"), size(cache), () -> push(() -> dialog("Clear cached data?",
                "This will clear cached data for all apps.", () -> {
                    for (Device.App app : Device.current.apps) if (app.cache > 0) Device.current.clearCache(app.packageName);
                    pop(1);
                })));
        return window;
    }

    /** Developer options: the "Don't keep activities" switch sets Settings.Global.ALWAYS_FINISH_ACTIVITIES. */
    private Window developerOptions() {
        Window window = new Window("Developer options", "com.android.settings.Settings$DevelopmentSettingsDashboardActivity");
        boolean on = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
        AccessibilityNodeInfo row = row(window, "Don't keep activities", "Destroy every activity as soon as the user leaves it", () -> {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, on ? 0 : 1);
            show();
        });
        AccessibilityNodeInfo toggle = node(row, "android.widget.Switch", "android:id/switch_widget", null, true, null);
        toggle.setCheckable(true);
        toggle.setChecked(on);
        return window;
    }
}
