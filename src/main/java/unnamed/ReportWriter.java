package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Writes the lines of the diagnostic report: "key:value$\n", with a leading '*' on a value worth a
 * closer look, and "name" headings underlined like the mount table's.
 */
public final class ReportWriter {
    private ReportWriter() {
    }

    public static void writeSection(String name, StringBuilder sb) {
        sb.append('\n').append(name).append("\n=======================\n");
    }

    public static void writeField(StringBuilder sb, String key, Object value) {
        LogWriter.appendEntry(sb, key, value);
    }

    /**
     * The value is the parts joined with nothing between them, e.g. "version:1.2(34)$".
     */
    public static void writeParts(StringBuilder sb, String key, Object... parts) {
        LogWriter.appendFormatted(sb, key, parts);
    }

    public static void writeBool(StringBuilder sb, String key, boolean value) {
        writeField(sb, key, value);
    }

    /**
     * A raised flag is marked, e.g. "*rooted:true$".
     */
    public static void writeBoolFlag(StringBuilder sb, String key, boolean flag) {
        writeField(sb, flag ? "*" + key : key, flag);
    }

    /**
     * A value other than the default is marked.
     */
    public static void writeValueOrDefault(StringBuilder sb, String key, Object value, Object defaultValue) {
        writeField(sb, Objects.equals(value, defaultValue) ? key : "*" + key, value);
    }

    /**
     * With mark set, a count above limit is marked.
     */
    public static void writeCountWithFlag(StringBuilder sb, String key, int count, boolean mark, int limit) {
        writeField(sb, mark && count > limit ? "*" + key : key, count);
    }

    public static void writeLine(StringBuilder sb, String text) {
        sb.append(text).append("$\n");
    }

    /**
     * Appends the directory's path to the line being written, or "null" without one.
     */
    public static void writeExternalPath(Context context, StringBuilder sb, File dir) {
        sb.append(dir != null ? dir.getPath() : null);
    }

    /**
     * One line for an app directory, internal or external; a directory that doesn't exist is
     * marked.
     */
    public static void writeDirInfo(Context context, boolean internal, StringBuilder sb, File dir) {
        final String key = internal ? "files dir" : "ext files dir";
        writeField(sb, dir.exists() ? key : "*" + key, dir.getPath());
    }

    /**
     * "label:path total/avail" in bytes; a path that can't be read is marked.
     */
    public static void writeStorageInfo(Context context, String path, String label, StringBuilder sb) {
        try {
            final StatFs sf = new StatFs(path);
            writeParts(sb, label, path, ' ', sf.getTotalBytes(), '/', sf.getAvailableBytes());
        } catch (Exception e) {
            writeField(sb, "*" + label, path);
        }
    }

    /**
     * Idle and interactive state of the device; idle is marked.
     */
    public static void writeDeviceState(Context context, StringBuilder sb) {
        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            writeBoolFlag(sb, "device idle", pm.isDeviceIdleMode());
            writeBool(sb, "interactive", pm.isInteractive());
        }
    }

    /**
     * The "extra" section: each running process of this app with its importance.
     */
    public static void writeExtraInfo(Context context, StringBuilder sb) {
        writeSection("extra", sb);
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procs = am != null ? am.getRunningAppProcesses() : null;
        if (procs != null) {
            for (final ActivityManager.RunningAppProcessInfo proc : procs) {
                writeField(sb, proc.processName, proc.importance);
            }
        }
    }

    /**
     * Names PowerManager's location power save modes.
     */
    public static String describeLocMode(int mode) {
        switch (mode) {
            case 0:
                return "no change";
            case 1:
                return "gps disabled when screen off";
            case 2:
                return "all disabled when screen off";
            case 3:
                return "foreground only";
            case 4:
                return "throttle requests when screen off";
            default:
                return "unknown(" + mode + ")";
        }
    }

    /**
     * The device heading of the log file: maker, model, release and SDK level.
     */
    public static String buildDeviceSummary(Context context) {
        return "\ndevice\n=======================\n" + Build.MANUFACTURER + ' ' + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n";
    }
}
