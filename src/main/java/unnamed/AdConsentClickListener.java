package unnamed;

import androidx.preference.Preference;

/**
 * A tap on the ad-consent preference withdraws the consent and hides the entry, which is shown only
 * while consent is given.
 */
public final class AdConsentClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AdConsentPrefs.withdraw(preference.getContext());
        preference.setVisible(false);
        return true;
    }
}
