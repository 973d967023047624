package unnamed;

import android.app.Application;
import android.app.NotificationChannelGroup;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.PowerManager;
import android.webkit.WebView;

/**
 * Calls of API level 28 (P), kept apart so that callers test the level first.
 */
public final class ApiCompat4 {
    private ApiCompat4() {
    }

    public static void disableWebView() {
        WebView.disableWebView();
    }

    public static Signature[] getSigningCertificateHistory(SigningInfo signingInfo) {
        return signingInfo.getSigningCertificateHistory();
    }

    public static long getLongVersionCode(PackageInfo packageInfo) {
        return packageInfo.getLongVersionCode();
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static boolean isGroupBlocked(NotificationChannelGroup group) {
        return group.isBlocked();
    }

    public static int getLocationPowerSaveMode(PowerManager powerManager) {
        return powerManager.getLocationPowerSaveMode();
    }
}
