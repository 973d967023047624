package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform (not served here): the consent state and the callbacks
 * of a consent info update.
 */
public interface ConsentInformation {
    int getConsentStatus();

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
