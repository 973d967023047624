package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The installed version of Google Play services, as the diagnostic report shows it.
 */
public final class PlayServicesChecker {
    private PlayServicesChecker() {
    }

    /**
     * { versionName, versionCode } of com.google.android.gms, or null when it isn't installed.
     */
    public static Object[] getVersionInfo(Context context) {
        final PackageInfo info = PackageUtils.getPackageInfo2(context, "com.google.android.gms");
        if (info == null) {
            return null;
        }
        return new Object[]{info.versionName, PackageUtils.getVersionCode(info)};
    }
}
