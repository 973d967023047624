package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

/**
 * The system bars of the windows: the status bar colour that the windows and action modes set and
 * put back, and the sizes and states of the status and navigation bars that layouts make room for.
 */
public final class MenuStateWriter {

    private MenuStateWriter() {
    }

    // Status bar colour. Action modes save the colour that AppBaseWindow.applyStatusBarTint
    // returns and write it back when they end; the options window animates it.

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        if (null != window) {
            window.setStatusBarColor(color);
        }
    }

    public static void write(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void writeState(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void restoreStatusBar(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void restoreTheme(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void applyColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void applyTint(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void attach(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    // Sizes, in pixels, from the platform's dimensions (0 where the platform has none).

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    public static int getNavBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    public static int getBottomInset(Context context) {
        return getNavigationBarHeight(context);
    }

    public static int padding(Context context) {
        return getNavigationBarHeight(context);
    }

    /**
     * Height of the drawer's header that stands behind the status bar.
     */
    public static int getHeaderHeight(Context context) {
        return getStatusBarHeight(context);
    }

    private static int getSystemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // States.

    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return res.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /**
     * A phone keeps its navigation bar at the bottom in any orientation; a large screen keeps it at
     * the bottom, and a small one in landscape moves it to the side.
     */
    public static boolean isNavigationBarAtBottom(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600 || config.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isStatusBarTranslucent(Activity activity) {
        Window window = activity.getWindow();
        return null != window
                && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /**
     * The drawer gets a header behind the status bar when the window draws under it.
     */
    public static boolean isHeaderEnabled(Activity activity) {
        if (isStatusBarTranslucent(activity)) {
            return true;
        }
        Window window = activity.getWindow();
        return null != window
                && (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /**
     * True when the window's content draws under a transparent navigation bar at the bottom, so
     * lists need bottom padding.
     */
    public static boolean isDark(Activity activity) {
        Window window = activity.getWindow();
        return null != window && Color.alpha(window.getNavigationBarColor()) == 0
                && hasNavBar(activity) && isNavigationBarAtBottom(activity);
    }
}
