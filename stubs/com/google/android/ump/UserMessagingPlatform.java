package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the User Messaging Platform's entry point (not served here). The consent status
 * starts unknown (0); an info update sets it to "not required" (1), so no form is ever shown: one
 * asked for is dismissed at once without an error.
 */
public final class UserMessagingPlatform {
    private static int status;

    private static final ConsentInformation INFORMATION = new ConsentInformation() {
        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            status = 1;
            onSuccess.onConsentInfoUpdateSuccess();
        }
    };

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
