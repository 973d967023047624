package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads the ad consent: the status the consent form stored in the "_AdConset" store, and the IAB
 * TCF answers a consent form leaves in the default preferences (one '0'/'1' per purpose or vendor).
 */
public final class AdConsentHelper {
    /** Google's vendor id in the IAB vendor list. */
    public static final int GOOGLE_VENDOR_ID = 755;
    /** Set once consent has been gathered in this process. */
    public static final AtomicBoolean adsFlag = new AtomicBoolean(false);

    public static final AdConsentHelper INSTANCE = new AdConsentHelper();

    public static AdConsentHelper getInstance() {
        return INSTANCE;
    }

    /** 0 unknown, 1 not required, 2 required, 3 obtained. */
    public final int getConsentStatus() {
        return AdConsentPrefs.getStore(BaseApplication.getInstance()).getInt(0, "s2");
    }

    /** Ads may be shown with consent to store information (purpose 1) for Google. */
    public static boolean canShowAds(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return isSet(prefs.getString("IABTCF_PurposeConsents", ""), 1)
                && isSet(prefs.getString("IABTCF_VendorConsents", ""), GOOGLE_VENDOR_ID);
    }

    /** Personalised ads also need consent to build and use an ads profile (purposes 3 and 4). */
    public static boolean isPersonalizedAds(Context context) {
        String purposes = PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_PurposeConsents", "");
        return canShowAds(context) && isSet(purposes, 3) && isSet(purposes, 4);
    }

    /** Whether the 1-based position in a TCF bit string holds '1'. */
    public static boolean isSet(String bits, int position) {
        return bits != null && bits.length() >= position && bits.charAt(position - 1) == '1';
    }
}
