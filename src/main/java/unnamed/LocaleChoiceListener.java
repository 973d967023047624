package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

/**
 * A tap in the language list stores the tapped language and applies it; the window is then made
 * again so that it shows the new language. An empty code means the system language.
 */
public final class LocaleChoiceListener implements DialogInterface.OnClickListener {
    public final LocaleHelper helper;
    public final FragmentActivity activity;
    public final Locale[] locales;
    public final String[] localeNames;

    public LocaleChoiceListener(LocaleHelper helper, FragmentActivity activity, Locale[] locales, String[] localeNames) {
        this.helper = helper;
        this.activity = activity;
        this.locales = locales;
        this.localeNames = localeNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which < 0 || which >= localeNames.length) {
            return;
        }
        final String tag = null == localeNames[which] ? "" : localeNames[which];
        helper.setAppLocale(activity, tag);
        activity.recreate();
    }
}
