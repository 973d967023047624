/*
 * Reads package facts from the PackageManager: package info, a single signing certificate, the
 * app's requested permissions, the APK file location and the version code. The PackageManager
 * lookups catch any failure and return null. Signature and version code lookups branch on API 28,
 * where signing info and long version codes replaced the older fields.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

public final class PackageUtils {
    /**
     * Flags 0 ask for basic info only; a missing package or any thrown error gives null.
     */
    public static PackageInfo getPackageInfo2(final Context context, final String packageName) {
        try {
            final PackageManager packageManager = HistoryUtil.getPackageManager(context);
            return packageManager.getPackageInfo(packageName, 0);
        }
        catch (final Throwable t) {
            return null;
        }
    }
    
    /**
     * Returns a signature only when exactly one is present; none or several give null, as does any
     * failure.
     */
    public static Signature getSignature(final PackageManager packageManager, final String s) {
        try {
            Signature[] array;
            if (Build.VERSION.SDK_INT >= 28) {
                // 134217728 is GET_SIGNING_CERTIFICATES, the API 28+ way to get signingInfo.
                final PackageInfo packageInfo = packageManager.getPackageInfo(s, 134217728);
                if (packageInfo == null || LogWriter.getSigningInfo(packageInfo) == null) {
                    return null;
                }
                // Uses the certificate history, so an app whose key was rotated has more than one
                // entry and gets null from the length check.
                array = ApiCompat4.getSigningCertificateHistory(LogWriter.getSigningInfo(packageInfo));
            }
            else {
                // 64 is GET_SIGNATURES, the pre-28 flag that fills packageInfo.signatures.
                final PackageInfo packageInfo2 = packageManager.getPackageInfo(s, 64);
                if (packageInfo2 == null) {
                    return null;
                }
                array = packageInfo2.signatures;
            }
            if (array == null || array.length != 1) {
                return null;
            }
            return array[0];
        }
        catch (final Throwable t) {
            return null;
        }
    }
    
    public static Signature getAppSignature(final Context context) {
        return getSignature(HistoryUtil.getPackageManager(context), context.getPackageName());
    }
    
    public static String[] getRequestedPermissions(final Context context) {
        final String packageName = context.getPackageName();
        try {
            // 4096 is GET_PERMISSIONS, which fills requestedPermissions.
            final PackageInfo packageInfo = HistoryUtil.getPackageManager(context).getPackageInfo(packageName, 4096);
            if (packageInfo != null) {
                final String[] requestedPermissions = packageInfo.requestedPermissions;
                // An empty array is reported as null, so callers see either null or a non-empty
                // array.
                if (requestedPermissions != null && requestedPermissions.length > 0) {
                    return requestedPermissions;
                }
            }
            return null;
        }
        catch (final Throwable t) {
            return null;
        }
    }
    
    /**
     * Tries sourceDir first, then the package's .apk under /system/app/ and /system/priv-app/,
     * returning the first path that exists. Null app info, an empty package name or no existing
     * file gives null.
     */
    public static File getApkFile(final ApplicationInfo applicationInfo) {
        String sourceDir = null;
        String packageName = null;
        if (applicationInfo != null) {
            sourceDir = applicationInfo.sourceDir;
            packageName = applicationInfo.packageName;
        }
        if (!TextUtils.isEmpty((CharSequence)packageName)) {
            if (sourceDir == null) {
                // Without a sourceDir, builds a path from the package name under /data/app/.
                sourceDir = MiscHelpers.appendAll("/data/app/", packageName, ".apk");
            }
            final File file = new File(sourceDir);
            if (file.exists()) {
                return file;
            }
            final String appendAll = MiscHelpers.appendAll("/system/app/", packageName, ".apk");
            final File file2 = new File(appendAll);
            if (file2.exists()) {
                return file2;
            }
            final String appendAll2 = MiscHelpers.appendAll("/system/priv-app/", packageName, ".apk");
            final File file3 = new File(appendAll2);
            if (file3.exists()) {
                return file3;
            }
        }
        return null;
    }
    
    public static long getVersionCode(final PackageInfo packageInfo) {
        // API 28+ goes through ApiCompat4 to the long version code, which can carry more than the
        // int field.
        if (Build.VERSION.SDK_INT >= 28) {
            return ApiCompat4.getLongVersionCode(packageInfo);
        }
        // Before API 28 only the int versionCode exists, widened to long here.
        return packageInfo.versionCode;
    }
}
