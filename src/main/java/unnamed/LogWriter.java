package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;
import android.webkit.WebView;

/**
 * Report lines of the form "key:value$\n" (as the diagnostic report writes them), and two calls
 * of API level 28.
 */
public final class LogWriter {
    private LogWriter() {
    }

    public static void appendEntry(StringBuilder sb, String key, Object value) {
        sb.append(key).append(':').append(value).append("$\n");
    }

    /**
     * The value is the parts joined with nothing between them.
     */
    public static void appendFormatted(StringBuilder sb, String key, Object[] parts) {
        sb.append(key).append(':');
        for (Object part : parts) {
            sb.append(part);
        }
        sb.append("$\n");
    }

    /**
     * Gives this process's WebView its own data directory, which a second process using WebView
     * needs from API 28 on.
     */
    public static void write(String suffix) {
        WebView.setDataDirectorySuffix(suffix);
    }

    public static SigningInfo getSigningInfo(PackageInfo packageInfo) {
        return packageInfo.signingInfo;
    }
}
