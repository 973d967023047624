package unnamed;

import android.os.Build;

/**
 * Platform level checks.
 */
public final class SdkChecks {
    /** True from Android 9 (API 28) on, where reflection on hidden framework members is restricted. */
    public static boolean restrictsHiddenApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
