package com.lorsaza.gphone.app2sd.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.google.android.gms.common.ConnectionResult;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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
 * storage sd 32G free 30G
 * app com.example.notes "Notes" user sd code=12M data=3M cache=1M
 * services play
 * </pre>
 */
public final class Device {
    /** The SD card's volume, as a storage UUID and a volume id. */
    public static final UUID SD_UUID = UUID.fromString("00000000-0000-0000-0000-00000000c0de");
    public static final String SD_VOLUME = "c0de-0001";

    public static final class App {
        public String packageName, label;
        public boolean system, sd, disabled, stopped;
        public long code, data, cache;
    }

    public long internalTotal, internalFree, sdTotal, sdFree;
    /** Google Play services are installed and up to date. */
    public boolean playServices;
    public final List<App> apps = new ArrayList<>();

    private static final Pattern APP = Pattern.compile("app\\s+(\\S+)\\s+\"([^\"]*)\"\\s+(user|system)\\s+(internal|sd)(.*)");
    private static final Pattern STORAGE = Pattern.compile("storage\\s+(internal|sd)\\s+(\\S+)\\s+free\\s+(\\S+)");
    private static final Pattern SIZE = Pattern.compile("(code|data|cache)=(\\S+)");

    public static Device read(Path file) throws IOException {
        return parse(Files.readAllLines(file, StandardCharsets.UTF_8), file.toString());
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
            if (m.matches()) {
                App app = new App();
                app.packageName = m.group(1);
                app.label = m.group(2);
                app.system = m.group(3).equals("system");
                app.sd = m.group(4).equals("sd");
                Matcher size = SIZE.matcher(m.group(5));
                while (size.find()) {
                    long bytes = bytes(size.group(2));
                    switch (size.group(1)) {
                        case "code": app.code = bytes; break;
                        case "data": app.data = bytes; break;
                        default: app.cache = bytes;
                    }
                }
                device.apps.add(app);
            } else if (line.equals("services play")) {
                device.playServices = true;
            } else if (s.matches()) {
                if (s.group(1).equals("internal")) {
                    device.internalTotal = bytes(s.group(2));
                    device.internalFree = bytes(s.group(3));
                } else {
                    device.sdTotal = bytes(s.group(2));
                    device.sdFree = bytes(s.group(3));
                }
            } else {
                throw new IOException(where + ":" + n + ": not a storage, app or services line: " + line);
            }
        }
        return device;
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

    /** Puts this state into the running Robolectric environment. */
    public void install(Context context) {
        current = this;
        this.context = context;
        ShadowPlayServices.status = playServices ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        StorageStatsManager stats = context.getSystemService(StorageStatsManager.class);
        // The app itself is installed too, so the device has its storage stats.
        if (stats != null) shadowOf(stats).addStorageStats(StorageManager.UUID_DEFAULT, context.getPackageName(), Process.myUserHandle(), new StorageStats());
        for (App app : apps) put(app);
        if (internalTotal > 0) {
            ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks(internalTotal), blocks(internalFree), blocks(internalFree));
            if (stats != null) shadowOf(stats).setStorageDeviceFreeAndTotalBytes(StorageManager.UUID_DEFAULT, internalFree, internalTotal);
        }
        if (sdTotal > 0) {
            File sd = ShadowEnvironment.addExternalDir(SD_VOLUME);
            ShadowEnvironment.setExternalStorageRemovable(sd, true);
            ShadowEnvironment.setExternalStorageState(sd, Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(sd, blocks(sdTotal), blocks(sdFree), blocks(sdFree));
            if (stats != null) shadowOf(stats).setStorageDeviceFreeAndTotalBytes(SD_UUID, sdFree, sdTotal);
        }
    }

    private int nextUid = 10_100;

    /** Puts one app into the package manager and the storage stats, as it now stands. */
    private void put(App app) {
        PackageInfo old = packageInfo(app.packageName);
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = app.packageName;
        ai.nonLocalizedLabel = app.label;
        ai.name = null;
        ai.uid = old != null ? old.applicationInfo.uid : nextUid++;
        ai.enabled = !app.disabled;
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
        pi.versionName = "1.0";
        pi.setLongVersionCode(1);
        pi.firstInstallTime = pi.lastUpdateTime = System.currentTimeMillis();
        pi.applicationInfo = ai;
        // Its activities stay (the Settings app's screens among them).
        if (old != null) pi.activities = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(app.packageName).activities;
        shadowOf(context.getPackageManager()).installPackage(pi);
        // Each app has a launcher activity, as the apps a user sees in the launcher do.
        ComponentName main = new ComponentName(app.packageName, app.packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        StorageStatsManager stats = context.getSystemService(StorageStatsManager.class);
        if (stats != null) {
            StorageStats s = new StorageStats();
            ReflectionHelpers.setField(s, "codeBytes", app.code);
            ReflectionHelpers.setField(s, "dataBytes", app.data + app.cache); // a device counts cache in data
            ReflectionHelpers.setField(s, "cacheBytes", app.cache);
            shadowOf(stats).addStorageStats(ai.storageUuid, app.packageName, Process.myUserHandle(), s);
        }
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
        app(packageName).cache = 0;
        put(app(packageName));
    }

    public void forceStop(String packageName) {
        app(packageName).stopped = true;
        put(app(packageName));
    }

    public void setEnabled(String packageName, boolean enabled) {
        app(packageName).disabled = !enabled;
        put(app(packageName));
        broadcast(Intent.ACTION_PACKAGE_CHANGED, packageName);
    }

    /** Moves an app to the SD card (sd) or the phone's storage. */
    public void move(String packageName, boolean sd) {
        app(packageName).sd = sd;
        put(app(packageName));
        broadcast(Intent.ACTION_PACKAGE_CHANGED, packageName);
    }

    private void broadcast(String action, String packageName) {
        context.sendBroadcast(new Intent(action, Uri.fromParts("package", packageName, null))
                .putExtra(Intent.EXTRA_UID, packageInfo(packageName) == null ? 0 : packageInfo(packageName).applicationInfo.uid));
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }
}
