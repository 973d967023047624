package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.preference.Preference;

/**
 * The ad-consent record that the consent form leaves in the "_AdConset" store: "r" whether ads may
 * be shown, "s2" the consent status, "t" when it was given.
 */
public final class AdConsentPrefs {

    public static MmkvStore getStore(Context context) {
        return ServiceLocator.getStore(context, "_AdConset");
    }

    /** Shows when the consent was given as the preference's summary. */
    public static void bind(Preference preference) {
        Context context = preference.getContext();
        long time = getStore(context).getLong("t");
        if (time > 0L) {
            preference.setSummary(DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR));
        }
    }

    /** Withdraws the consent, so the form asks again before ads are shown. */
    public static void withdraw(Context context) {
        MmkvStore.Editor editor = getStore(context).new Editor();
        editor.putBoolean("r", false);
        editor.remove("t");
        editor.apply(true);
    }
}
