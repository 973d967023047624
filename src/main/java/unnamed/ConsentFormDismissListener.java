/*
 * Handles the consent form closing. When the form reports no error, it stores the current consent
 * status, an enabled flag and the time; the callback then gets true in every case.
 */
package unnamed;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ValuePredicate callback;

    public ConsentFormDismissListener(Activity activity, ValuePredicate callback) {
        this.callback = callback;
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        final int consentStatus = ConsentInfoProvider.get().getConsentStatus();
        if (formError == null) {
            // The flag is true for status 0, 2 or 3 and false for any other value, such as 1.
            boolean bEnable = (consentStatus == 2 ||
                    consentStatus == 3 ||
                    consentStatus == 0);
            BaseApplication.getInstance();
            MmkvStore db = ServiceLocator.getStore(BaseApplication.getInstance(), "_AdConset");
            final MmkvStore.Editor ed = db.new Editor();
            ed.putBoolean("r", bEnable);
            ed.putInt(consentStatus, "s2");
            ed.putLong(System.currentTimeMillis(), "t");
            ed.apply(false);
        }
        callback.test(true);
    }
}
