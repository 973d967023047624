package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.color.DynamicColors;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

/**
 * Theme lookups: whether the app's chosen theme is dark, and values of theme attributes.
 */
public final class ThemeHelper {

    /**
     * The app theme chosen in the settings is dark; the system default follows the night bits of
     * the configuration.
     */
    public static boolean isDarkTheme(Context context) {
        final FragmentHelper.ThemeMode mode = PrefWnd.getAppTheme(context);
        if (mode == FragmentHelper.ThemeMode.SYSTEM_DEFAULT) {
            return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;
        }
        return FragmentHelper.isDark(mode);
    }

    public static boolean isLightTheme(Context context) {
        return !isDarkTheme(context);
    }

    /**
     * System (dynamic) colors exist from Android 12.
     */
    public static boolean isSystemColorsSupported() {
        return DynamicColors.isDynamicColorAvailable();
    }

    public static int resolveColor(Context context, int attr, int defValue) {
        final TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defValue);
        } finally {
            a.recycle();
        }
    }

    public static ColorStateList resolveColor(Context context, int attr) {
        final TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }

    public static Drawable getThemedDrawable(Context context, int attr) {
        final TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    /**
     * The drawable of a theme attribute under the given theme style.
     */
    public static Drawable getThemedIcon(int themeResId, int attr) {
        return getThemedDrawable(new ContextThemeWrapper(BaseApplication.getInstance(), themeResId), attr);
    }

    public static float getThemeDimension(Context context, int attr, float defValue) {
        final TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDimension(0, defValue);
        } finally {
            a.recycle();
        }
    }

    public static boolean getBooleanAttr(Context context, int attr, boolean defValue) {
        final TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, defValue);
        } finally {
            a.recycle();
        }
    }
}
