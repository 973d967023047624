package com.lorsaza.gphone.app2sd.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppComponentFactory;
import android.app.Application;
import android.app.QueuedWork;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * The app's data that lasts from one start to the next (`./start --state DIR`): its data folder
 * (preferences, databases, files, and MMKV, which ShadowMMKV saves there) is copied in from DIR
 * before the Application is created, as the app's process finds it on a device, and copied back
 * to DIR at the end of the run. The device's grants to the app (special access, permissions, the
 * accessibility service) are kept beside it in DIR/device-grants.properties, as a device keeps them,
 * and so are the app's installed version code (DIR/device-package.properties: an update from the
 * store raises it, and the next start is a new process of that version) and the device's primary
 * shared storage (DIR/device-shared-storage, which Device makes the shared storage itself), and
 * the device as the run left it (DIR/device-state.properties: its storages and apps as device-file
 * lines, which the next start reads over the device file's, and its clock, which goes on from there).
 * Without --state each run starts as a fresh install. Each Application is a new process's: the
 * libraries' statics that an earlier one in the same JVM set (its WorkManager) are cleared first.
 */
@Implements(AppComponentFactory.class)
public class ShadowSavedState {
    private static String dir() {
        String dir = System.getProperty("host.state", "");
        return dir.isEmpty() ? null : dir;
    }

    private static final String GRANTS = "device-grants.properties", PACKAGE = "device-package.properties", DEVICE = "device-state.properties";

    /** The grants that the last run kept, or null for a fresh device. */
    static Properties grants() {
        return load(GRANTS);
    }

    /** The device's storages and apps as the last run left them (device-file lines), or null. */
    static List<String> device() {
        Properties kept = load(DEVICE);
        if (kept == null) return null;
        List<String> lines = new ArrayList<>();
        for (int i = 1; kept.getProperty("line." + i) != null; i++) lines.add(kept.getProperty("line." + i));
        return lines;
    }

    /** The device's primary shared storage folder in DIR, or null without --state. */
    static String sharedStorage() {
        return dir() == null ? null : Paths.get(dir(), "device-shared-storage").toAbsolutePath().toString();
    }

    private static Properties load(String name) {
        if (dir() == null || !Files.isRegularFile(Paths.get(dir(), name))) return null;
        Properties kept = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(dir(), name))) {
            kept.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return kept;
    }

    @Implementation
    protected Application instantiateApplication(ClassLoader loader, String className) throws ReflectiveOperationException {
        HostRunner.ahead = 0;
        // A new process: no earlier app's WorkManager and startup initializers; its startup provider gives this app its own.
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Properties device = load(DEVICE);
        if (device != null) { // the device's clock goes on from where the last run ended, never back
            HostRunner.ahead = Math.max(0, Long.parseLong(device.getProperty("clock")) - HostRunner.currentTimeMillis());
        }
        if (dir() != null) {
            ApplicationInfo info = ReflectionHelpers.callStaticMethod(ShadowActivityThread.class, "getApplicationInfo");
            copy(Paths.get(dir()), Paths.get(info.dataDir));
            Properties installed = load(PACKAGE);
            Map<String, PackageInfo> packages = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageInfos");
            PackageInfo self = packages.get(info.packageName);
            if (installed != null) { // the version that the device has installed (unless this build is newer), which this new process runs
                self.setLongVersionCode(Math.max(self.getLongVersionCode(), Long.parseLong(installed.getProperty("versionCode"))));
            }
            startedAs = self.getLongVersionCode();
            replaced = installed != null && startedAs > Long.parseLong(installed.getProperty("ran", String.valueOf(startedAs)));
        }
        return (Application) loader.loadClass(className).getDeclaredConstructor().newInstance();
    }

    /** At the end of a run: the pending preference writes and MMKV go to the data folder, the folder to DIR, and the grants, the package and the device beside it. */
    static void save(Context context) {
        if (dir() == null) return;
        QueuedWork.waitToFinish();
        ShadowMMKV.save();
        copy(context.getDataDir().toPath(), Paths.get(dir()));
        store(Access.kept(context), GRANTS, "the device's grants to the app");
        Properties installed = new Properties();
        installed.setProperty("versionCode", String.valueOf(shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).getLongVersionCode()));
        installed.setProperty("ran", String.valueOf(startedAs));
        store(installed, PACKAGE, "the app's package as the device has it installed, and the version that this run's process ran");
        Properties device = new Properties();
        device.setProperty("clock", String.valueOf(HostRunner.currentTimeMillis()));
        List<String> lines = Device.current.lines();
        for (int i = 0; i < lines.size(); i++) device.setProperty("line." + (i + 1), lines.get(i));
        store(device, DEVICE, "the device as this run left it: its clock, and its storages and apps as device-file lines");
    }

    /** The version code that this run's process started as, and whether that is above the last run's: the package was replaced in between. */
    private static long startedAs;
    private static boolean replaced;

    /** As a device does once a new version of the app is installed: its new process gets MY_PACKAGE_REPLACED. */
    static void packageReplaced(Context context) {
        if (!replaced) return;
        replaced = false;
        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void store(Properties kept, String name, String comment) {
        try (Writer out = Files.newBufferedWriter(Paths.get(dir(), name))) {
            kept.store(out, comment);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void copy(Path from, Path to) {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (from.relativize(file).toString().startsWith("device-")) continue; // the device's, not the app's
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
