/*
 * Writes plain-text diagnostic lines into a StringBuilder for display, storage, directory contents
 * and lock-screen notification settings. Most lines take the form name:value$ and a newline, with
 * booleans written as T or F and a leading '*' marking a flag whose value stands out. The append
 * helpers at the end produce this format and the section writers call them with values read from
 * settings, system services, StatFs and the file system. Many probes are wrapped in try blocks and
 * fall back to a default or skip their line instead of aborting the report. The directory tree
 * recurses at most three levels deep and lists only directories and large files.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 诊断用的文本报告。
 */
public final class DiagnosticReport {

    /**
     * Writes the display section: sizes in natural orientation, the screen-size class, rotation
     * settings, densities, font scale and weight, color accessibility flags, night and UI modes,
     * and navigation and status bar sizes in dp. display.getMetrics is not wrapped, so a failure
     * there propagates to the caller.
     */
    public static void appendDisplayInfo(BaseApplication app, StringBuilder buf) {
        final ContentResolver cr = app.getContentResolver();
        final Display display = DisplayUtil.getDisplay(app);

        appendHeader("display info", buf);
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // The rotation read here decides below whether width and height are swapped.
        final int rotation = DisplayUtil.getDisplay(app).getRotation();
        final Point size = new Point();
        DisplayUtil.getMaximumSize(app, size);
        int natureWidth = size.x;
        int natureHeight = size.y;
        // Swaps the pair when rotated by 90 or 270 degrees so it is reported in natural
        // orientation; a size of 2400 by 1080 read at ROTATION_90 is written as 1080/2400.
        if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
            final int t = natureHeight;
            natureHeight = natureWidth;
            natureWidth = t;
        }
        appendValues(buf, "nature raw width/height", natureWidth, '/', natureHeight);

        DisplayUtil.getDisplaySize(app, size);
        int curWidth = size.x;
        int curHeight = size.y;
        if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
            final int t = curWidth;
            curWidth = curHeight;
            curHeight = t;
        }
        appendValues(buf, "nature cur width/height", curWidth, '/', curHeight);

        // An xlarge screen writes an xlarge line, which is always starred because appendFlagSet
        // marks true; otherwise a large-screen flag is written, starred only when the size class
        // is at least large.
        if ((app.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE
        ) {
            appendFlagSet(buf, "xlarge screen", true);
        } else {
            appendFlagSet(buf, "large screen", (app.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
            );
        }
        appendValue(buf, "rotation", DisplayUtil.rotationToString(rotation));
        appendValues(buf, "cur width/height", metrics.widthPixels, '/', metrics.heightPixels);
        // Filled later from UiModeManager; it stays -1 if the service is missing or throws, and
        // then prints as the unknown case.
        int mode = -1;
        // -1 is written when the setting is absent.
        appendValue(buf, "acce_rotation", Settings.System.getInt(cr,
                Settings.System.ACCELEROMETER_ROTATION, -1
        ));
        appendValue(buf, "user_rotation", DisplayUtil.rotationToString(
                Settings.System.getInt(cr, Settings.System.USER_ROTATION, -1)
        ));
        appendValue(buf, "density", metrics.density);
        appendValue(buf, "scaled_density", metrics.scaledDensity);
        // Reads the initial density of display 0 by reflection on WindowManagerGlobal's window
        // manager service. The value is 0 when the service cannot be obtained and -1 when the
        // service is found but the call fails.
        if (Build.VERSION.SDK_INT >= 24) {
            int densityDpi = 0;
            if (Build.VERSION.SDK_INT >= 24) {
                int displayId = 0;

                Object wms = null;
                try {
                    final Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
                    final Method getWMS = clazz.getMethod("getWindowManagerService");
                    wms = getWMS.invoke(null);
                } catch (Exception ignore) { }

                if (wms != null) {
                    densityDpi = -1;
                    try {
                        final Class<?> clazz = wms.getClass();
                        final Method getIDD = clazz.getMethod("getInitialDisplayDensity", int.class);
                        densityDpi = (Integer) getIDD.invoke(wms, displayId);
                    } catch (Exception ignore) { }
                }
            }
            appendValue(buf, "default density_dpi", densityDpi);
        }
        appendValue(buf, "density_dpi", metrics.densityDpi);
        appendValue(buf, "pixel_format", display.getPixelFormat());
        final Configuration config = app.getResources().getConfiguration();
        if (config != null) {
            appendValue(buf, "font_scale(A:cur cfg)", config.fontScale);
            // NaN as the default lets a missing setting be told apart, and then the line is left
            // out.
            float setting = Settings.System.getFloat(cr, Settings.System.FONT_SCALE, Float.NaN);
            if (!Float.isNaN(setting)) {
                appendValue(buf, "font_scale(B:sys setting)", setting);
            }
            if (DeviceChecks.isAndroid12OrLater()) {
                appendValue(buf, "font_weight_adj(A:cur cfg)",
                        ApiCompatSupport.getFontWeightAdjustment(config));
                // Settings.Secure.getInt without a default throws when the setting is absent, and
                // then 0 is written.
                int weightAdjustment = 0;
                try {
                    weightAdjustment = Settings.Secure.getInt(app.getContentResolver(),
                            Settings.Secure.FONT_WEIGHT_ADJUSTMENT);
                } catch (Throwable ignore) { }
                appendValue(buf, "font_weight_adj(B:sys setting)", weightAdjustment);
            }
        }

        appendValue(buf, "color_invert", Settings.Secure.getInt(app.getContentResolver(),
                "accessibility_display_inversion_enabled", 0) == 1);
        final ContentResolver resolver = app.getContentResolver();
        // Grayscale is reported only when the daltonizer is enabled and its mode value is 0.
        appendValue(buf, "color_grayscale", Settings.Secure.getInt(
                resolver, "accessibility_display_daltonizer_enabled", 0
        ) == 1 && Settings.Secure.getInt(resolver, "accessibility_display_daltonizer", -1) == 0
        );

        try {
            final UiModeManager manager =
                    (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
            if (manager != null) {
                mode = manager.getNightMode();
            }
        } catch (Throwable ignore) { }
        final String text;
        // Unlisted values are written as UNKNOWN with the raw number, e.g. -1 when the manager was
        // unavailable.
        switch (mode){
            case UiModeManager.MODE_NIGHT_NO:
                text = "NO";
                break;
            case UiModeManager.MODE_NIGHT_YES:
                text = "YES";
                break;
            case UiModeManager.MODE_NIGHT_AUTO:
                text = "AUTO";
                break;
            case UiModeManager.MODE_NIGHT_CUSTOM:
                text = "CUSTOM";
                break;
            default:
                text = MiscHelpers.concatWithInt("UNKNOWN(", mode, ")");
                break;
        }
        appendValue(buf, "sys_night_mode", text);
        // Masks uiMode down to its night bits before matching.
        final int nightMask = app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        final String uiModeString;
        switch (nightMask){
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                uiModeString = "UNDEFINED";
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                uiModeString = "NO";
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                uiModeString = "YES";
                break;
            default:
                uiModeString = MiscHelpers.concatWithInt("UNKNOWN(", nightMask, ")");
                break;
        }
        appendValue(buf, "ui_night_mode", uiModeString);
        int uiMode;
        try {
            final UiModeManager manager =
                    (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
            // Falls back to NORMAL when the service is missing or throws.
            uiMode = manager != null ? manager.getCurrentModeType() : Configuration.UI_MODE_TYPE_NORMAL;
        } catch (Throwable ignore) {
            uiMode = Configuration.UI_MODE_TYPE_NORMAL;
        }
        final String uiModeStr;
        switch (uiMode) {
            case Configuration.UI_MODE_TYPE_UNDEFINED:
                uiModeStr = "UNDEFINED";
                break;
            case Configuration.UI_MODE_TYPE_NORMAL:
                uiModeStr = "NORMAL";
                break;
            case Configuration.UI_MODE_TYPE_DESK:
                uiModeStr = "DESK";
                break;
            case Configuration.UI_MODE_TYPE_CAR:
                uiModeStr = "CAR";
                break;
            case Configuration.UI_MODE_TYPE_TELEVISION:
                uiModeStr = "TELEVISION";
                break;
            case Configuration.UI_MODE_TYPE_APPLIANCE:
                uiModeStr = "APPLIANCE";
                break;
            case Configuration.UI_MODE_TYPE_WATCH:
                uiModeStr = "WATCH";
                break;
            case Configuration.UI_MODE_TYPE_VR_HEADSET:
                uiModeStr = "VR_HEADSET";
                break;
            default:
                uiModeStr = MiscHelpers.concatWithInt("UNKNOWN(", uiMode, ")");
                break;
        }
        appendValue(buf, "ui_mode", uiModeStr);

        if(MenuStateWriter.hasNavBar(app)){
            int navBarWidth = 0;
            if (MenuStateWriter.hasNavBar(app)) {
                final Resources res = app.getResources();
                // Width comes from the framework dimen resource; it stays 0 when the identifier is
                // not found.
                final int id = res.getIdentifier("navigation_bar_width", "dimen", "android");
                if (id != 0) {
                    navBarWidth = res.getDimensionPixelSize(id);
                }
            }
            appendValues(buf, "navigation_bar_w/h",
                    DisplayUtil.pxToDpRounded(navBarWidth),
                    '/',
                    DisplayUtil.pxToDpRounded(MenuStateWriter.getNavigationBarHeight(app)),
                    "dp");
            appendValue(buf, "navigation_bar_at_bottom",
                    MenuStateWriter.isNavigationBarAtBottom(app));
        } else {
            // With no values the line is just the name, giving navigation_bar: no:$.
            appendValues(buf, "navigation_bar: no");
        }
        appendValues(buf, "status_bar_h", DisplayUtil.pxToDpRounded(
                MenuStateWriter.getStatusBarHeight(app)),  "dp");
    }

    /**
     * Maps location power-save modes 0 to 3 to names; any other value is written as UNKNOWN with
     * its number.
     */
    public static String locationPowerSaveModeToString(int mode) {
        switch (mode) {
            case 0:
                return "NO_CHANGE";
            case 1:
                return "GPS_DISABLED_WHEN_SCREEN_OFF";
            case 2:
                return "ALL_DISABLED_WHEN_SCREEN_OFF";
            case 3:
                return "FOREGROUND_ONLY";
            default:
                return MiscHelpers.concatWithInt("UNKNOWN(", mode, ")");
        }
    }

    /**
     * A missing path gives a single not-exist line. Otherwise it writes the path, the mount state
     * (unknown if the query throws), then total and available bytes from StatFs. Any exception
     * from StatFs ends the section silently.
     */
    public static void appendPathStorage(BaseApplication app, String path,
                                   String title, StringBuilder sb) {
        final File dir = new File(path);
        if (!dir.exists()) {
            sb.append(title).append(" path:").append(dir.getPath()).append(", not exist$\n");
            return;
        }

        sb.append(title).append(" path:");
        appendFilePath(app, sb, dir);
        sb.append("$\n");
        sb.append(title).append(" mount:");
        String mountState = "unknown";
        try {
            mountState = Environment.getStorageState(dir);
        } catch (Throwable ignore) { }
        sb.append(mountState).append("$\n");

        try {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            sb.append(title).append(" total:").append(StatFsUtils.getTotalBytes(stat));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final long totalBytes = StatFsUtils.getTotalBytesSafe(stat);
                sb.append("(").append(FormatUtils.formatFileSize(totalBytes,
                        1, true, false)).append(")");
            }
            sb.append("$\n");
            // Both factors are long, so the product cannot overflow int; 1000 blocks of 4096 bytes
            // give 4096000.
            sb.append(title).append(" avail:").append(availableBlocks * blockSize).append("$\n");
        } catch (Exception ignore) { }
    }

    /**
     * Writes a files-directory section whose titles start with internal or external according to
     * the flag.
     */
    public static void appendStorageVolume(BaseApplication app, boolean internal,
                                    StringBuilder sb, File dir) {
        // Null when the removable check throws; the removable line is then left out and the total
        // is rounded as if not removable.
        Boolean removable;
        try {
            removable = Environment.isExternalStorageRemovable(dir);
        } catch (Exception e) {
            removable = null;
        }

        final String title = (internal ? "internal " : "external ");
        sb.append(title).append("files path:");
        appendFilePath(app, sb, dir);
        sb.append("$\n");
        sb.append(title).append("files total:").append(dir.getTotalSpace());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {    // 取整
            long totalBytes = dir.getTotalSpace();
            if (removable == null || !removable) {
                // The total is rounded up with FileUtils.roundUpToUnit unless the volume is known
                // to be removable.
                totalBytes = FileUtils.roundUpToUnit(totalBytes);
            }
            sb.append("(").append(FormatUtils.formatFileSize(totalBytes,
                    1, true, false)).append(")");
        }
        sb.append("$\n");
        sb.append(title).append("files avail:").append(dir.getFreeSpace()).append("$\n");
        if (removable != null) {
            sb.append(title).append("files removable:").append(removable).append("$\n");
        }
    }

    /**
     * Writes null for a null dir; on Android O and later the storage volume UUID from
     * StorageVolumes follows in parentheses.
     */
    public static void appendFilePath(BaseApplication app, StringBuilder sb, File dir) {
        sb.append(dir == null ? "null" : dir.getPath());
        if (dir != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageManager sm = app.getSystemService(StorageManager.class);
            sb.append('(').append(StorageVolumes.getVolumeUuid(sm, dir)).append(')');
        }
    }

    /**
     * Writes one level of a directory listing, indented by depth spaces and headed by its entry
     * count; an empty or unreadable directory writes nothing. Directories and files of at least
     * 50000 bytes each get a line with d or f and a formatted size. Symbolic links get an (s) line
     * with their target and are never entered.
     */
    public static void appendDirectoryTree(File dir, int depth, StringBuilder sb) {
        File[] fileArr = null;
        try {
            fileArr = dir.listFiles();
        } catch (Throwable ignore) { }

        if (fileArr == null || fileArr.length == 0) {
            return;
        }

        for (int idx = 0; idx < depth; ++idx) { sb.append(' '); }
        sb.append('(').append(fileArr.length).append(" file/dir)\n");

        File file;
        long fileSize;
        for (final File value : fileArr) {
            file = value;
            boolean isDir = file.isDirectory();
            // A directory's size is its whole tree from FileUtils.directorySize; a file's size is
            // its length.
            fileSize = isDir ? FileUtils.directorySize(file) : file.length();

            boolean isSymLink;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                isSymLink = java.nio.file.Files.isSymbolicLink(file.toPath());
            } else {
                try {
                    // Easy hack to check for symlinks when using old Java APIs:
                    final File canon;
                    // Before Android O, the parent is canonicalized and the entry's name is
                    // re-joined to it. A canonical path that still differs from the absolute path
                    // means the last component is a link.
                    if (file.getParentFile() == null) {
                        canon = file;
                    } else {
                        canon = new File(file.getParentFile().getCanonicalFile(), file.getName());
                    }
                    isSymLink = !canon.getCanonicalPath().equals(canon.getAbsolutePath());
                } catch (Exception ignored) {
                    // 无法判断时按普通文件处理
                    isSymLink = false;
                }
            }
            if (isSymLink) {
                try {
                    for (int idx = 0; idx < depth; ++idx) { sb.append(' '); }
                    sb.append(file.getName()).append(" (s) ").append(FormatUtils.formatFileSize(
                            fileSize, 2, true, false)).append(" -> ")
                            .append(file.getCanonicalPath()).append("\n");
                } catch (Exception ignored) {
                    // If resolving the target throws, (s) ends whatever part of the line was
                    // already written.
                    sb.append("(s)\n");
                }
                // 是链接文件，不用再递归深入。
                continue;
            }
            if (isDir || fileSize >= 50_000L) {
                for (int idx = 0; idx < depth; ++idx) {
                    sb.append(' ');
                }
                sb.append(file.getName()).append(" (")
                        .append(isDir ? 'd' : 'f').append(") ")
                        .append(FormatUtils.formatFileSize(fileSize, 2, true, false)).append('\n');
            }
            // Recurses only into directories of at least 500000 bytes while depth + 1 < 3. Depth 0
            // goes to 1 and 1 goes to 2, but 2 stops because 3 < 3 is false.
            if (isDir && depth + 1 < 3 && fileSize >= 500_000L) {
                appendDirectoryTree(file, depth + 1, sb);
            }
        }
    }

    /**
     * Both settings default to 0, so an absent show-notifications setting reads as hide all.
     * Either hidden state stars the line.
     */
    public static void appendNotificationPolicy(BaseApplication app, StringBuilder sb) {
        boolean show = true;
        String state = "show all";
        try {
            final ContentResolver cr = app.getContentResolver();
            if (Settings.Secure.getInt(cr, "lock_screen_show_notifications", 0) == 0) {
                state = "hide all";
                show = false;
            } else if (Settings.Secure.getInt(cr, "lock_screen_allow_private_notifications", 0)
                    == 0) {
                state = "hide sensitive";
                show = false;
            }
        } catch (Throwable ignore) { }
        sb.append(!show ? "*" : "").append("noty on locked screen:").append(state).append("$\n");
    }

    /**
     * Lists the app's data directory, taken as the parent of the cache dir, then the parent of
     * each external files dir, each with a header showing its total size. Any throwable turns the
     * whole result into a failure message.
     */
    public static String buildStorageLog(BaseApplication app) {
        final File cacheDir = app.getCacheDir();
        final File appDir = cacheDir.getParentFile();

        if (appDir == null) {
            return "no app storage info";
        }

        try{
            StringBuilder sb = new StringBuilder();
            sb.append("=== storage log - ").append(appDir.getAbsolutePath()).append(' ')
                    .append(FormatUtils.formatFileSize(FileUtils.directorySize(appDir), 2,
                            true, false)).append(" ===\n");
            appendDirectoryTree(appDir, 0, sb);

            // 扩展存储的目录
            final File[] extFiles = app.getExternalFilesDirs(null);
            if (extFiles != null) {
                for (int idx = 0; idx < extFiles.length; ++idx) {
                    // Entries are replaced in place by their parents; null entries stay null and
                    // are skipped below.
                    extFiles[idx] = extFiles[idx] == null ? null : extFiles[idx].getParentFile();
                }
                for (final File dir : extFiles) {
                    if (dir != null) {
                        sb.append("\n");
                        sb.append("=== storage log - ").append(dir.getAbsolutePath()).append(' ')
                                .append(FormatUtils.formatFileSize(FileUtils.directorySize(dir), 2,
                                        true, false)).append(" ===\n");
                        appendDirectoryTree(dir, 0, sb);
                    }
                }
            }
            return sb.toString();
        } catch (Throwable e) {
            return "failed to get the app storage info, " + e;
        }
    }

    public static void appendFlag(StringBuilder buf, String name, boolean value) {
        // Starred when false.
        appendLine(buf, name, value, true, Boolean.FALSE);
    }

    public static void appendValue(StringBuilder buf, String name, Object value) {
        // Never starred; null is written as the text null.
        appendLine(buf, name, value == null ? "null" : value, false, null);
    }

    public static void appendFlagSet(StringBuilder buf, String name, boolean value) {
        // Starred when true.
        appendLine(buf, name, value, true, Boolean.TRUE);
    }

    /**
     * Joins values with no separator, writing booleans as T or F and anything else through
     * String.valueOf. ("cur width/height", 1080, '/', 2400) gives cur width/height:1080/2400$.
     */
    public static void appendValues(StringBuilder buf, String name, Object... values) {
        final StringBuilder value = new StringBuilder();
        for (final Object obj : values) {
            if (obj instanceof Boolean) {
                value.append((Boolean) obj ? 'T' : 'F');
            } else {
                value.append(obj);
            }
        }
        appendLine(buf, name, value.toString(), false, null);
    }

    public static void appendHeader(String title, StringBuilder buf) {
        // A header is a blank line, the title, and a line of equals signs.
        buf.append('\n');
        buf.append(title).append('\n');
        buf.append("=======================").append('\n');
    }

    public static void appendChanged(StringBuilder buf, String name, Object value, Object expect) {
        // Starred when value is not equal to expect; value must not be null because equals is
        // called on it.
        buf.append(!value.equals(expect) ? "*" : "");
        buf.append(name).append(':')
                .append(value instanceof Boolean ? Character.valueOf((Boolean) value ? 'T' : 'F') : value)
                .append('$').append('\n');
    }

    @SuppressWarnings("ConstantConditions")
    public static void appendLine(StringBuilder buf, String name, Object value, boolean differ,
                                   Object defValue) {
        // Starred only when differ is true and value equals defValue, so value must not be null
        // then. appendFlag(buf, "x", false) writes *x:F$.
        buf.append(differ && value.equals(defValue) ? "*" : "");
        buf.append(name).append(':')
                .append(value instanceof Boolean ? Character.valueOf((Boolean) value ? 'T' : 'F') : value)
                .append('$').append('\n');
    }
}
