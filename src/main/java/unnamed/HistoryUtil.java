package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.Signature;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Package-level helpers shared by the app: package manager access, install facts about this app,
 * its signing certificate, and the size scan of a set of packages.
 */
public final class HistoryUtil {
    /** PackageManager.getPackageCandidateVolumes, looked up once by AppInfoEntry. */
    public static Method getPackageCandidateVolumesMethod;
    /** PackageManager.getPackageCurrentVolume, looked up once by AppInfoEntry. */
    public static Method getPackageCurrentVolumeMethod;

    /**
     * Receives the results of a size scan: onStart with the package count, one
     * onPackageSizeInfo per package (ok false when its size could not be read), then onResult
     * with the count and the number of failures.
     */
    public interface SizeCallback {
        void onStart(int total);

        void onPackageSizeInfo(PackageStats stats, boolean ok);

        void onResult(int total, int failCount);
    }

    public static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }

    /**
     * Called from attachBaseContext. The first commit shows no work for it.
     */
    public static void initialize(Context context) {
    }

    /**
     * Called once the application is created. The first commit shows no work for it.
     */
    public static void init(Context app, boolean legacy) {
    }

    /**
     * Called when the app's version code changed. The first commit shows no work for it.
     */
    public static void reset(Context app) {
    }

    /** "debug" for a debuggable build, else "release". */
    public static String getBuildTag(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "debug" : "release";
    }

    /** When this app was first installed, or 0 when the package manager does not say. */
    public static long getFirstInstallTime(Context context) {
        try {
            PackageInfo info = getPackageManager(context).getPackageInfo(context.getPackageName(), 0);
            return info == null ? 0L : info.firstInstallTime;
        } catch (Throwable e) {
            return 0L;
        }
    }

    /** Whether the signature checks run; they always do. */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * The bytes of this app's single signing certificate, or an empty array when the package has
     * none or several.
     */
    public static byte[] getSignature(Context context) {
        if (context == null) {
            return new byte[0];
        }
        Signature signature = PackageUtils.getAppSignature(context);
        return signature == null ? new byte[0] : signature.toByteArray();
    }

    /**
     * Three counts read from this app's APK: classes*.dex entries, signature block files under
     * META-INF, and manifests. An intact single-dex build signed once gives 1, 1, 1. An APK that
     * cannot be read gives zeros.
     */
    public static int[] getClassesDexCounts(Context context) {
        int[] counts = new int[3];
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("classes") && name.endsWith(".dex") && name.indexOf('/') < 0) {
                    counts[0]++;
                } else if (name.startsWith("META-INF/")
                        && (name.endsWith(".RSA") || name.endsWith(".DSA") || name.endsWith(".EC"))) {
                    counts[1]++;
                } else if (name.equals("AndroidManifest.xml")) {
                    counts[2]++;
                }
            }
        } catch (Throwable e) {
            counts[0] = counts[1] = counts[2] = 0;
        }
        return counts;
    }

    /**
     * Measures the named packages and hands each result to the scanner that owns lock. Runs on
     * the calling thread until every package is done; from Android 8 through StorageStatsManager,
     * before that through PackageManager.getPackageSizeInfo.
     */
    public static void scanPackages(Context context, PackageSizeScanner.Lock lock, Set<String> packageNames) {
        final PackageSizeScanner scanner = lock.owner;
        final int total = packageNames.size();
        if (Build.VERSION.SDK_INT >= 26) {
            final PackageSizeStart start = new PackageSizeStart(new AppCacheSizeCalculator(context, scanner, packageNames), total);
            StorageUtils2.runBlockingDefault(new Function2() {
                @Override
                public final Object invoke(Object scope, Object completion) {
                    return start.start((Continuation) completion);
                }
            });
        } else {
            final PkgSizeLoader loader = new PkgSizeLoader(context, scanner, packageNames);
            StorageUtils2.runBlockingDefault(new Function2() {
                @Override
                public final Object invoke(Object scope, Object completion) {
                    return GetPackageSizeStartCoroutineKt.getPackageSizeStart(loader, total, (Continuation) completion);
                }
            });
        }
    }
}
