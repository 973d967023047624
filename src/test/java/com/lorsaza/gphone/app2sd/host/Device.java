package com.lorsaza.gphone.app2sd.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.ComponentName;
import android.appwidget.AppWidgetManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's state, read from a small text file the user writes (see device.txt), put into
 * Robolectric's package manager, storage stats and file-system stats: the host's part, no more.
 * <pre>
 * storage internal 64G free 21G
 * storage sd 32G free 30G "SanDisk SD card"
 * memory 4G avail 1.5G
 * app com.example.notes "Notes" user sd code=12M data=3M cache=1M move=auto version=2.1/21
 *     installed=2024-03-01 updated=2025-06-10 installer=com.android.vending disabled hidden stopped unused boot widget
 * services play
 * dont-keep-activities
 * root
 * update 2
 * </pre>
 */
public final class Device {
    /** The SD card's volume, as a storage UUID and a volume id. */
    public static final UUID SD_UUID = UUID.fromString("00000000-0000-0000-0000-00000000c0de");
    public static final String SD_VOLUME = SD_UUID.toString();

    public static final class App {
        public String packageName, label;
        public boolean system, sd, disabled, stopped, hidden, unused;
        public long code, data, cache;
        /** PackageInfo.installLocation: -1 unspecified, 0 auto, 1 internal only, 2 prefer external. */
        public int installLocation = PackageInfo.INSTALL_LOCATION_UNSPECIFIED;
        public String versionName = "1.0", installer;
        public long versionCode = 1, firstInstallTime = System.currentTimeMillis(), lastUpdateTime = firstInstallTime;
        /** What its manifest declares that keeps it running (see PARTS): boot, widget, admin, wallpaper, ime, account, sync, livefolder. */
        public final List<String> parts = new ArrayList<>();

        /** The space it takes on its storage: its code, data and cache. */
        long size() {
            return code + data + cache;
        }

        /** This app as it now stands, as a device file's app line gives it. */
        String line() {
            StringBuilder line = new StringBuilder("app " + packageName + " \"" + label + "\" " + (system ? "system" : "user") + (sd ? " sd" : " internal")
                    + " code=" + code + " data=" + data + " cache=" + cache + " version=" + versionName + "/" + versionCode
                    + " installed=" + date(firstInstallTime) + " updated=" + date(lastUpdateTime));
            if (installLocation >= 0) line.append(" move=").append(List.of("auto", "internal", "external").get(installLocation));
            if (installer != null) line.append(" installer=").append(installer);
            line.append(disabled ? " disabled" : "").append(hidden ? " hidden" : "").append(stopped ? " stopped" : "").append(unused ? " unused" : "");
            for (String part : parts) line.append(' ').append(part);
            return line.toString();
        }
    }

    /**
     * An app's parts that a device file can name, as its manifest declares them: the permission to
     * start at boot, receivers (a widget's meta-data, a device admin's permission), services' meta-data,
     * and an activity that creates live folders.
     */
    private static final List<String> PARTS = List.of("boot", "widget", "admin", "wallpaper", "ime", "account", "sync", "livefolder");
    private static final String[] SERVICE_META = {"android.service.wallpaper", "android.view.im", "android.accounts.AccountAuthenticator", "android.content.SyncAdapter"};

    public long internalTotal, internalFree, sdTotal, sdFree;
    /** The device's memory; without a memory line, 4 GB with 2 GB free. */
    public long memoryTotal = 4L << 30, memoryAvail = 2L << 30;
    /** The SD card's name, as the system describes its volume. */
    public String sdName = "SD card";
    /** The developer option "Don't keep activities". */
    public boolean dontKeepActivities;
    /** Google Play services are installed and up to date. */
    public boolean playServices;
    /** The device is rooted: the app's su reaches RootShell. */
    public boolean rooted;
    /** The device supports picture-in-picture. */
    public boolean pip;
    /** The version code of the app's update that Google Play offers ("update VERSION"), 0 for none. */
    public int updateOffered;
    public final List<App> apps = new ArrayList<>();

    private static final Pattern APP = Pattern.compile("app\\s+(\\S+)\\s+\"([^\"]*)\"\\s+(user|system)\\s+(internal|sd)(.*)");
    private static final Pattern STORAGE = Pattern.compile("storage\\s+(internal|sd)\\s+(\\S+)\\s+free\\s+(\\S+)(?:\\s+\"([^\"]*)\")?");
    private static final Pattern MEMORY = Pattern.compile("memory\\s+(\\S+)\\s+avail\\s+(\\S+)");
    private static final Pattern OPTION = Pattern.compile("(\\w+)(?:=(\\S+))?");

    /** The device file; with --state, its storages and apps are those that the last run left (ShadowSavedState). */
    public static Device read(Path file) throws IOException {
        List<String> lines = new ArrayList<>(Files.readAllLines(file, StandardCharsets.UTF_8));
        List<String> kept = ShadowSavedState.device();
        if (kept != null) {
            lines.removeIf(line -> line.trim().matches("(app|storage)\\s.*"));
            lines.addAll(kept);
        }
        return parse(lines, file.toString());
    }

    /** The device's storages and apps as they now stand, as device-file lines (--state keeps them). */
    List<String> lines() {
        List<String> lines = new ArrayList<>();
        if (internalTotal > 0) lines.add("storage internal " + internalTotal + " free " + internalFree);
        if (sdTotal > 0) lines.add("storage sd " + sdTotal + " free " + sdFree + " \"" + sdName + "\"");
        for (App app : apps) lines.add(app.line());
        return lines;
    }

    /** The lines of a device file; where names the file in errors. */
    public static Device parse(List<String> lines, String where) throws IOException {
        Device device = new Device();
        int n = 0;
        for (String line : lines) {
            n++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            Matcher m = APP.matcher(line);
            Matcher s = STORAGE.matcher(line);
            Matcher memory = MEMORY.matcher(line);
            if (m.matches()) {
                App app = new App();
                app.packageName = m.group(1);
                app.label = m.group(2);
                app.system = m.group(3).equals("system");
                app.sd = m.group(4).equals("sd");
                options(app, m.group(5), where + ":" + n);
                device.apps.add(app);
            } else if (line.equals("services play")) {
                device.playServices = true;
            } else if (line.equals("dont-keep-activities")) {
                device.dontKeepActivities = true;
            } else if (line.matches("update \\d+")) {
                device.updateOffered = Integer.parseInt(line.substring(7));
            } else if (line.equals("root")) {
                device.rooted = true;
            } else if (line.equals("pip")) {
                device.pip = true;
            } else if (memory.matches()) {
                device.memoryTotal = bytes(memory.group(1));
                device.memoryAvail = bytes(memory.group(2));
            } else if (s.matches()) {
                if (s.group(1).equals("internal")) {
                    device.internalTotal = bytes(s.group(2));
                    device.internalFree = bytes(s.group(3));
                } else {
                    device.sdTotal = bytes(s.group(2));
                    device.sdFree = bytes(s.group(3));
                    if (s.group(4) != null) device.sdName = s.group(4);
                }
            } else {
                throw new IOException(where + ":" + n + ": not a storage, memory, app, services, dont-keep-activities, update or root line: " + line);
            }
        }
        return device;
    }

    /** An app line's sizes, install location, version, dates, installer and state (see the class comment). */
    private static void options(App app, String text, String where) throws IOException {
        Matcher o = OPTION.matcher(text);
        while (o.find()) {
            String value = o.group(2);
            switch (o.group(1) + (value == null ? "" : "=")) {
                case "code=": app.code = bytes(value); break;
                case "data=": app.data = bytes(value); break;
                case "cache=": app.cache = bytes(value); break;
                case "move=": app.installLocation = List.of("auto", "internal", "external").indexOf(value); break;
                case "version=":
                    app.versionName = value.replaceAll("/.*", "");
                    if (value.contains("/")) app.versionCode = Long.parseLong(value.replaceAll(".*/", ""));
                    break;
                case "installed=": app.firstInstallTime = time(value); break;
                case "updated=": app.lastUpdateTime = time(value); break;
                case "installer=": app.installer = value; break;
                case "disabled": app.disabled = true; break;
                case "hidden": app.hidden = true; break;
                case "stopped": app.stopped = true; break;
                case "unused": app.unused = true; break;
                default:
                    if (value == null && PARTS.contains(o.group(1))) {
                        app.parts.add(o.group(1));
                        break;
                    }
                    throw new IOException(where + ": unknown app option " + o.group());
            }
        }
        if (app.lastUpdateTime < app.firstInstallTime) app.lastUpdateTime = app.firstInstallTime;
    }

    /** 2024-03-01 or 2024-03-01T12:30, in the device's time zone. */
    static long time(String text) {
        LocalDateTime at = text.contains("T") ? LocalDateTime.parse(text) : LocalDate.parse(text).atStartOfDay();
        return at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A time as time() reads it. */
    private static String date(long time) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault()).toString();
    }

    /** 12M, 1.5G, 300K or plain bytes. */
    static long bytes(String text) {
        char unit = Character.toUpperCase(text.charAt(text.length() - 1));
        int shift = unit == 'K' ? 10 : unit == 'M' ? 20 : unit == 'G' ? 30 : unit == 'T' ? 40 : 0;
        String number = shift == 0 ? text : text.substring(0, text.length() - 1);
        return (long) (Double.parseDouble(number) * (1L << shift));
    }

    /** The device that was last installed: the steps, the root shell and the Settings app change it. */
    public static Device current;
    private Context context;
    /** Where the SD card is mounted as adopted storage (ShadowDeviceStorage gives it as the card's volume). */
    File sdDir;

    /** Puts this state into the running Robolectric environment. */
    public void install(Context context) {
        current = this;
        this.context = context;
        ShadowPlayServices.status = playServices ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        PlayStore.offered = updateOffered;
        PlayStore.update = null;
        StorageStatsManager stats = context.getSystemService(StorageStatsManager.class);
        // The app itself is installed too, so the device has its storage stats.
        if (stats != null) shadowOf(stats).addStorageStats(StorageManager.UUID_DEFAULT, context.getPackageName(), Process.myUserHandle(), new StorageStats());
        // An installed app is signed: its package has one signer (Robolectric's has none).
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[] {new Signature("308201a130820109a003020102")});
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signingInfo = signing;
        if (playServices && apps.stream().noneMatch(app -> app.packageName.equals(PLAY_SERVICES))) apps.add(playServicesApp());
        for (App app : apps) put(app);
        // The system's permissions, with the labels of the device's framework, as its package manager knows them.
        String[][] labels = {{"SYSTEM_ALERT_WINDOW", "permlab_systemAlertWindow"}, {"POST_NOTIFICATIONS", "permlab_postNotification"},
                {"WRITE_SETTINGS", "permlab_writeSettings"}, {"READ_EXTERNAL_STORAGE", "permlab_sdcardRead"}, {"WRITE_EXTERNAL_STORAGE", "permlab_sdcardWrite"}};
        for (String[] label : labels) {
            int id = android.content.res.Resources.getSystem().getIdentifier(label[1], "string", "android");
            if (id == 0) continue;
            android.content.pm.PermissionInfo permission = new android.content.pm.PermissionInfo();
            permission.name = "android.permission." + label[0];
            permission.packageName = "android";
            permission.nonLocalizedLabel = android.content.res.Resources.getSystem().getText(id);
            shadowOf(context.getPackageManager()).addPermissionInfo(permission);
        }
        try {
            RootShell.open();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The primary shared storage is the user's first external dir, as Environment lists them, before any SD card (with --state, the one that it keeps).
        String sharedDir = ShadowSavedState.sharedStorage();
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir(sharedDir != null ? sharedDir : "emulated").toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        File shared = Environment.getExternalStorageDirectory();
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolume("emulated;0", shared, shared,
                "Internal shared storage", true, false, true, false, false, 0, Process.myUserHandle(), StorageManager.UUID_DEFAULT, null, Environment.MEDIA_MOUNTED));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = memoryTotal;
        memory.availMem = memoryAvail;
        shadowOf(context.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, pip);
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, dontKeepActivities ? 1 : 0);
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, dontKeepActivities ? 1 : 0);
        if (sdTotal > 0) {
            sdShared = ShadowEnvironment.addExternalDir(SD_VOLUME);
            // The card's adopted volume, where apps moved to it live.
            sdDir = new File("/mnt/expand/" + SD_VOLUME);
            ShadowEnvironment.setExternalStorageRemovable(sdShared, true);
            ShadowEnvironment.setExternalStorageState(sdShared, Environment.MEDIA_MOUNTED);
        }
        freeSpace();
    }

    /** The card's shared storage folder. */
    private File sdShared;

    /** The storages' totals and free space, as the file-system and storage stats report them. */
    private void freeSpace() {
        StorageStatsManager stats = context.getSystemService(StorageStatsManager.class);
        if (internalTotal > 0) {
            ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks(internalTotal), blocks(internalFree), blocks(internalFree));
            if (stats != null) shadowOf(stats).setStorageDeviceFreeAndTotalBytes(StorageManager.UUID_DEFAULT, internalFree, internalTotal);
            // The primary shared storage is emulated on the internal storage and mounted, as on a device.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks(internalTotal), blocks(internalFree), blocks(internalFree));
        }
        if (sdTotal > 0) {
            ShadowStatFs.registerStats(sdDir, blocks(sdTotal), blocks(sdFree), blocks(sdFree));
            ShadowStatFs.registerStats(sdShared, blocks(sdTotal), blocks(sdFree), blocks(sdFree));
            if (stats != null) shadowOf(stats).setStorageDeviceFreeAndTotalBytes(SD_UUID, sdFree, sdTotal);
        }
    }

    private int nextUid = 10_100;

    private static final String PLAY_SERVICES = "com.google.android.gms";

    /** Google Play services' package, a system app, which a "services play" line installs (unless an app line gives it). */
    private static App playServicesApp() {
        App gms = new App();
        gms.packageName = PLAY_SERVICES;
        gms.label = "Google Play services";
        gms.system = true;
        gms.versionName = "24.1.0";
        gms.versionCode = 240100000;
        return gms;
    }

    /** Puts one app into the package manager and the storage stats, as it now stands. */
    private void put(App app) {
        if (app.packageName.equals(context.getPackageName())) { // the app itself: its dates only
            PackageInfo self = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(app.packageName);
            self.firstInstallTime = app.firstInstallTime;
            self.lastUpdateTime = app.lastUpdateTime;
            return;
        }
        PackageInfo old = packageInfo(app.packageName);
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = app.packageName;
        ai.nonLocalizedLabel = app.label;
        ai.name = null;
        ai.uid = old != null ? old.applicationInfo.uid : nextUid++;
        ai.enabled = !app.disabled;
        ai.installLocation = app.installLocation;
        ai.privateFlags = app.hidden ? ApplicationInfo.PRIVATE_FLAG_HIDDEN : 0;
        ai.flags = ApplicationInfo.FLAG_INSTALLED | ApplicationInfo.FLAG_HAS_CODE
                | (app.system ? ApplicationInfo.FLAG_SYSTEM : 0)
                | (app.sd ? ApplicationInfo.FLAG_EXTERNAL_STORAGE : 0)
                | (app.stopped ? ApplicationInfo.FLAG_STOPPED : 0);
        ai.sourceDir = (app.sd ? "/mnt/expand/" + SD_VOLUME : "") + (app.system ? "/system/app/" : "/data/app/")
                + app.packageName + "/base.apk";
        ai.publicSourceDir = ai.sourceDir;
        ai.dataDir = "/data/user/0/" + app.packageName;
        ai.volumeUuid = app.sd ? SD_VOLUME : null;
        ai.storageUuid = app.sd ? SD_UUID : StorageManager.UUID_DEFAULT;
        PackageInfo pi = new PackageInfo();
        pi.packageName = app.packageName;
        pi.versionName = app.versionName;
        pi.setLongVersionCode(app.versionCode);
        pi.firstInstallTime = app.firstInstallTime;
        pi.lastUpdateTime = app.lastUpdateTime;
        pi.installLocation = app.installLocation;
        pi.applicationInfo = ai;
        if (app.parts.contains("boot")) pi.requestedPermissions = new String[] {android.Manifest.permission.RECEIVE_BOOT_COMPLETED};
        List<ActivityInfo> receivers = new ArrayList<>();
        List<ServiceInfo> services = new ArrayList<>();
        for (String part : app.parts) {
            int kind = PARTS.indexOf(part);
            if (kind == 1 || kind == 2) {
                ActivityInfo receiver = component(new ActivityInfo(), ai, part);
                if (kind == 1) receiver.metaData.putInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER, 0);
                else receiver.permission = android.Manifest.permission.BIND_DEVICE_ADMIN;
                receivers.add(receiver);
            } else if (kind >= 3 && kind <= 6) {
                ServiceInfo service = component(new ServiceInfo(), ai, part);
                service.metaData.putInt(SERVICE_META[kind - 3], 0);
                services.add(service);
            }
        }
        pi.receivers = receivers.isEmpty() ? null : receivers.toArray(new ActivityInfo[0]);
        pi.services = services.isEmpty() ? null : services.toArray(new ServiceInfo[0]);
        PackageManager pm = context.getPackageManager();
        // Its activities stay (the Settings app's screens among them).
        if (old != null) pi.activities = shadowOf(pm).getInternalMutablePackageInfo(app.packageName).activities;
        shadowOf(pm).installPackage(pi);
        if (app.installer != null) {
            pm.setInstallerPackageName(app.packageName, app.installer);
            shadowOf(pm).setInstallSourceInfo(app.packageName, app.installer, app.installer);
        }
        pm.setApplicationEnabledSetting(app.packageName, app.disabled ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        pm.setApplicationHiddenSettingAsUser(app.packageName, app.hidden, Process.myUserHandle());
        // Each app has a launcher activity, as the apps a user sees in the launcher do.
        ComponentName main = new ComponentName(app.packageName, app.packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        if (app.unused) { // the usage stats keep a day for the app with no time on screen
            long now = System.currentTimeMillis();
            shadowOf(context.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(app.packageName)
                            .setFirstTimeStamp(now - 86_400_000L).setLastTimeStamp(now).build());
        }
        if (app.parts.contains("livefolder")) {
            ComponentName folder = new ComponentName(app.packageName, app.packageName + ".livefolder");
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(folder);
            IntentFilter create = new IntentFilter("android.intent.action.CREATE_LIVE_FOLDER");
            create.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(folder, create);
        }
        StorageStatsManager stats = context.getSystemService(StorageStatsManager.class);
        if (stats != null) {
            StorageStats s = new StorageStats();
            ReflectionHelpers.setField(s, "codeBytes", app.code);
            ReflectionHelpers.setField(s, "dataBytes", app.data + app.cache); // a device counts cache in data
            ReflectionHelpers.setField(s, "cacheBytes", app.cache);
            shadowOf(stats).addStorageStats(ai.storageUuid, app.packageName, Process.myUserHandle(), s);
        }
    }

    private static <T extends ComponentInfo> T component(T info, ApplicationInfo app, String part) {
        info.packageName = app.packageName;
        info.name = app.packageName + "." + part;
        info.applicationInfo = app;
        info.metaData = new Bundle();
        return info;
    }

    private PackageInfo packageInfo(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The installed app of this package, or an error naming it. */
    public App app(String packageName) {
        for (App app : apps) if (app.packageName.equals(packageName)) return app;
        throw new IllegalArgumentException("no app " + packageName + " on the device");
    }

    /** Changes of the device, as the system makes them: each updates the package manager and the stats and sends the system's broadcast. */
    public void clearCache(String packageName) {
        App app = app(packageName);
        free(app, app.cache); // its bytes go back to its storage's free space
        app.cache = 0;
        put(app);
    }

    /** Bytes that an app gives back to (or, negative, takes from) the storage it is on. */
    private void free(App app, long bytes) {
        if (app.sd) sdFree += bytes;
        else internalFree += bytes;
        freeSpace();
    }

    public void forceStop(String packageName) {
        app(packageName).stopped = true;
        put(app(packageName));
    }

    public void setEnabled(String packageName, boolean enabled) {
        app(packageName).disabled = !enabled;
        put(app(packageName));
        context.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_CHANGED, packageName)
                .putExtra(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST, new String[] {packageName})
                .putExtra(Intent.EXTRA_DONT_KILL_APP, false));
    }

    /** Moves an app to the SD card (sd) or the phone's storage: Android installs it again in the new place, an update. */
    public void move(String packageName, boolean sd) {
        App app = app(packageName);
        if (app.sd != sd) { // its code and data go to the other storage (adopted storage holds both)
            long size = sd ? app.size() : -app.size();
            sdFree -= size;
            internalFree += size;
            freeSpace();
        }
        app.sd = sd;
        put(app(packageName));
        updated(packageName);
    }

    /** Installs an app, or updates the installed one of its package (keeping its first-install date): it takes its space from its storage. */
    public void install(App app) {
        App old = apps.stream().filter(a -> a.packageName.equals(app.packageName)).findFirst().orElse(null);
        if (old != null) {
            app.firstInstallTime = old.firstInstallTime;
            apps.set(apps.indexOf(old), app);
            free(old, old.size()); // the old version's space, which the new one takes again
        } else {
            apps.add(app);
        }
        free(app, -app.size());
        // A package installed again is no longer deleted (Robolectric keeps FLAG_INSTALLED off for a deleted one).
        shadowOf(context.getPackageManager()).getDeletedPackages().remove(app.packageName);
        put(app);
        if (old != null) updated(app.packageName);
        else context.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, app.packageName));
    }

    /** Uninstalls an app: its space goes back to its storage. */
    public void uninstall(String packageName) {
        Intent removed = packageIntent(Intent.ACTION_PACKAGE_REMOVED, packageName).putExtra(Intent.EXTRA_DATA_REMOVED, true);
        App app = app(packageName);
        apps.remove(app);
        free(app, app.size());
        shadowOf(context.getPackageManager()).deletePackage(packageName);
        context.sendBroadcast(removed);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, removed.getData()).putExtras(removed));
    }

    /** New sizes for an app, e.g. "cache=0 data=5M": the storage stats and its storage's free space change, and no broadcast is sent. */
    public void resize(String packageName, String sizes) throws IOException {
        App app = app(packageName);
        long before = app.size();
        options(app, sizes, "size:" + packageName);
        free(app, before - app.size()); // free space changes by the difference
        put(app);
    }

    /** What the package manager sends when a package is installed again over itself. */
    private void updated(String packageName) {
        context.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REMOVED, packageName).putExtra(Intent.EXTRA_REPLACING, true));
        context.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, packageName).putExtra(Intent.EXTRA_REPLACING, true));
        context.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REPLACED, packageName));
    }

    private Intent packageIntent(String action, String packageName) {
        PackageInfo info = packageInfo(packageName);
        return new Intent(action, Uri.fromParts("package", packageName, null))
                .putExtra(Intent.EXTRA_UID, info == null ? 0 : info.applicationInfo.uid);
    }

    /**
     * A step that changes the device: install:APP-LINE (an app line of the device file, "app"
     * left out or not), uninstall:PKG, move:PKG=sd|internal, size:PKG SIZES, enable:PKG,
     * disable:PKG.
     */
    public void step(String verb, String arg) {
        try {
            change(verb, arg);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private void change(String verb, String arg) throws IOException {
        switch (verb) {
            case "install": install(parse(List.of(arg.startsWith("app ") ? arg : "app " + arg), verb).apps.get(0)); break;
            case "uninstall": uninstall(arg); break;
            case "move": move(arg.replaceAll("=.*", ""), arg.endsWith("=sd")); break;
            case "size": resize(arg.replaceAll(" .*", ""), arg.replaceAll("^\\S+", "")); break;
            default: setEnabled(arg, verb.equals("enable"));
        }
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }
}
