/*
 * Computes once, at class load, whether the device API level is at least 24; both flags use the
 * same test.
 */
package unnamed;

import android.os.Build;

public final class SdkFlags {
    public static final boolean sdkAtLeastNougat;
    public static final boolean sdkAtLeastNougatCompat;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        sdkAtLeastNougat = sdkInt >= 24;
        sdkAtLeastNougatCompat = sdkInt >= 24;
    }
}
