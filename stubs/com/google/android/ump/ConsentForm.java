package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform (not served here): the consent form, of which the app
 * only implements the dismiss callback.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
