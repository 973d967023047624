package unnamed;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

/**
 * The app theme the user chose ("app_theme" holds a ThemeMode ordinal) and the styles it gives.
 */
public final class FragmentHelper {

    /**
     * The ordinals are the stored values: 8 is the default below Android 10 and SYSTEM_DEFAULT (9)
     * is offered from Android 10.
     */
    public enum ThemeMode {
        LIGHT(false),
        DARK(true),
        LIGHT_2(false),
        DARK_2(true),
        LIGHT_3(false),
        DARK_3(true),
        BLACK(true),
        MATERIAL_DARK(true),
        MATERIAL_LIGHT(false),
        SYSTEM_DEFAULT(false);

        public final boolean dark;

        ThemeMode(boolean dark) {
            this.dark = dark;
        }
    }

    public static boolean isDark(ThemeMode mode) {
        return mode.dark;
    }

    /**
     * The window style for the chosen theme: dark or light, on the system colors when they are on.
     */
    public static int getThemeResId(Context context) {
        final boolean systemColors = PrefWnd.isSystemColorsEnabled(context);
        if (ThemeHelper.isDarkTheme(context)) {
            return systemColors ? R.style.AppTheme_NoActionBar_Dark_SystemColors : R.style.AppTheme_NoActionBar_Dark;
        }
        return systemColors ? R.style.AppTheme_NoActionBar_SystemColors : R.style.AppTheme_NoActionBar;
    }

    /**
     * The context under the chosen theme, for dialogs that take their style from it; null without
     * a context.
     */
    public static Context wrap(Context context) {
        return null == context ? null : new ContextThemeWrapper(context, getThemeResId(context));
    }
}
