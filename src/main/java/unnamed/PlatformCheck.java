package unnamed;

import android.os.Build;

/**
 * Platform checks for CommonUtils' app-ops lookup.
 */
public final class PlatformCheck {
    /** AppOpsManager exists from API 19. */
    public static boolean hasAppOps() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /** Loads AppOpsManager before it is reflected on. */
    public static void ensureInitialized() {
        try {
            Class.forName("android.app.AppOpsManager");
        } catch (ClassNotFoundException e) {
        }
    }
}
