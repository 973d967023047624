package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the User Messaging Platform (not served here): the consent state and the callbacks
 * of a consent info update. No consent service runs here, so an update finds that no consent is
 * required (status 1) and succeeds.
 */
public interface ConsentInformation {
    int getConsentStatus();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
