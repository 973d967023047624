package unnamed;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The ad consent request: the consent info update, with a progress indicator shown while it runs,
 * then the consent form when one is required; its dismissal stores the record (AdConsentPrefs).
 */
public final class ConsentManager {
    /** done runs once the form is dismissed, or at once when the update failed. */
    public static void requestConsent(final Activity activity, ProgressListener progressListener, final Runnable done) {
        ConsentInformation information = UserMessagingPlatform.getConsentInformation(activity);
        ConsentUpdateListener listener = new ConsentUpdateListener(activity, progressListener, success -> {
            if (!success) {
                done.run();
                return;
            }
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentFormDismissListener(activity, new ValuePredicate<Boolean, Object>() {
                @Override
                public Object test(Boolean dismissed) {
                    AdConsentHelper.adsFlag.set(true);
                    done.run();
                    return null;
                }
            }));
        });
        information.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(), listener, listener);
    }

    public interface ProgressListener {
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    /** "code: message" of a consent error, or "null" when there is none. */
    public static String describeError(FormError formError) {
        return formError == null ? "null" : formError.getErrorCode() + ": " + formError.getMessage();
    }
}
