package unnamed;

import android.content.Context;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

/**
 * The app's LocaleHelper: the chosen language is kept as a tag such as "en_US" under the
 * "sel_lang" key of the app's preferences. An empty or missing tag means the system language.
 */
public final class LocaleConfig extends ChoiceDialogBase {
    public static final String KEY_LANGUAGE = "sel_lang";

    @Override
    public String readStoredTag(final Context context) {
        return PrefWnd.PrefsFragment.getPrefs(context).getString(KEY_LANGUAGE, "");
    }

    /**
     * Stores the tag and applies it at once; an empty tag goes back to the system language.
     */
    @Override
    public void setAppLocale(final Context context, final String tag) {
        PrefWnd.PrefsFragment.getPrefs(context).edit().putString(KEY_LANGUAGE, tag).apply();
        applyLocale(context, tag);
    }

    @Override
    public void persistLocale(final Context context) {
        final String tag = storedLocale == null ? "" : toTag(storedLocale);
        PrefWnd.PrefsFragment.getPrefs(context).edit().putString(KEY_LANGUAGE, tag).apply();
    }
}
