package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

/**
 * The app's log: lines go to main.log in the primary process and to bg.log in the others, once
 * CoreApp has set both loggers.
 */
public final class Logger2 {
    /** main.log */
    public static FileLogger defaultLogger;
    /** bg.log */
    public static FileLogger activeLogger;

    public static boolean isReady() {
        return null != defaultLogger;
    }

    /**
     * The primary process writes to main.log even when bg.log is set.
     */
    public static boolean isDefaultForced() {
        final BaseApplication app = BaseApplication.getInstance();
        return null != app && app.isPrimaryProcess;
    }

    /**
     * Writes one line stamped with the current time; false when the log isn't ready or is off.
     */
    public static boolean log(Context context, String msg) {
        final FileLogger logger = !isReady() ? null
                : (null != activeLogger && !isDefaultForced() ? activeLogger : defaultLogger);
        if (null == logger || !logger.isLoggable()) {
            return false;
        }
        logger.log(context, DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()) + " " + msg);
        return true;
    }

    /**
     * Writes the message with the time it is about, such as a purchase or a scheduled run.
     */
    public static void logAt(Context context, String msg, long time) {
        log(context, msg + " @" + DateFormat.format("yyyy-MM-dd kk:mm:ss", time));
    }

    public static void logValue(Context context, String name, long value) {
        log(context, name + ": " + value);
    }

    /**
     * Writes the message and the stack trace; unless localOnly, the error is also reported.
     */
    public static void logException(Context context, String msg, Throwable th, boolean localOnly) {
        log(context, msg + "\n" + Log.getStackTraceString(th));
        final BaseApplication app = BaseApplication.getInstance();
        if (!localOnly && null != app) {
            app.reportThrowable(new Throwable(msg, th));
        }
    }
}
