package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The "exit reasons" section of the log file: this app's recent process exits as the system
 * recorded them (API 30 on), newest first, one line each.
 */
public final class LogSections {
    private LogSections() {
    }

    public static String collectSection(Context context) {
        final StringBuilder sb = new StringBuilder("\nexit reasons\n=======================\n");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final List<?> infos = am != null ? am.getHistoricalProcessExitReasons(context.getPackageName(), 0, 16) : null;
            if (infos != null) {
                final SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ", Locale.US);
                for (final Object one : infos) {
                    final ApplicationExitInfo info = ApiCompat2.asExitInfo(one);
                    sb.append(df.format(ApiCompat2.getTimestamp(info)))
                            .append(" pid=").append(ApiCompat2.getProcessId(info))
                            .append(" reason=").append(info.getReason())
                            .append(" importance=").append(ApiCompat2.getImportance(info))
                            .append(" rss=").append(ApiCompat2.getResidentMemory(info))
                            .append(' ').append(info.getDescription()).append('\n');
                }
            }
        }
        return sb.toString();
    }
}
