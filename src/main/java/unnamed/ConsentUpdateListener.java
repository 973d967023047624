/*
 * Receives the outcome of a consent-information update and turns it into a boolean for a
 * ResultCallback. Success reports true; failure logs the error against the activity and reports
 * false. In both cases any progress toast is cancelled before the callback, so it does not stay up
 * after the request ends.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final Activity activity;
    public final ConsentManager.ProgressListener progressListener;
    public final ConsentManager.ResultCallback resultCallback;

    @Override
    public final void onConsentInfoUpdateSuccess() {
        ConsentManager.ProgressListener listener = this.progressListener;
        if (listener != null) {
            // progressListener is cast to ConsentProgressToast, so any other implementation fails
            // here with a ClassCastException.
            Toast toast = ((ConsentProgressToast) listener).toast;
            if (toast != null) {
                toast.cancel();
            }
        }
        resultCallback.onResult(true);
    }

    public ConsentUpdateListener(Activity activity, ConsentManager.ProgressListener progressListener, ConsentManager.ResultCallback resultCallback) {
        this.activity = activity;
        this.progressListener = progressListener;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        String str = "update consent info err: ";
        // The log text is this prefix joined with ConsentManager's description of the FormError.
        String concatPair = MiscHelpers.concatPair(str, ConsentManager.describeError(formError));
        Logger2.log(activity, concatPair);
        ConsentManager.ProgressListener listener = this.progressListener;
        if (listener != null) {
            Toast toast = ((ConsentProgressToast) listener).toast;
            if (toast != null) {
                toast.cancel();
            }
        }
        resultCallback.onResult(false);
    }
}
