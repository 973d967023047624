package unnamed;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import android.app.Activity;
import android.content.Context;

/**
 * The user's agreement to the privacy policy and licence terms, which the privacy-policy dialog
 * records on confirm. showAgreement gathers the ad consent, then reports through the callback
 * whether the agreement stands: with none on record, the caller shows its own dialog.
 */
public final class AgreementDialogs {
    public static final String AGREEMENT_KEY = "blBaseGgPrivacyPolicyAgreeDlgFrg";

    public interface AgreementCallback {
        void onResult(boolean showRationale);
    }

    public static boolean hasAgreed(final Context context) {
        return DontAskAgainDialog.isDontAskAgain(AGREEMENT_KEY);
    }

    /**
     * showRationale tells the caller to stop and explain: it is true when the agreement is asked
     * for again (force) or the window can't show anything now.
     */
    public static void showAgreement(final Activity activity, final boolean force, final String reason,
            final AgreementCallback callback) {
        // The ad consent is asked for first.
        ConsentManager.requestConsent(activity, null, () -> {
            final boolean showRationale = force || blBaseGgFrgWnd.IsWndInvalid(activity);
            if (callback != null) {
                callback.onResult(showRationale);
            }
        });
    }
}
