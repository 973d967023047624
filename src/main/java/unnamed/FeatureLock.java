package unnamed;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.fragment.ProLicenseDlg;

/**
 * The PRO lock of a feature. Without PRO the feature is locked: its switch is turned off, the
 * licence prompt is shown when asked for, and the callback hears that it stays locked.
 */
public final class FeatureLock {

    public interface Callback {
        void onLockResult(boolean unlocked);
    }

    /**
     * @return true when the feature is locked.
     */
    public static boolean checkLocked(FragmentActivity activity, boolean prompt, String featureKey, CompoundButton toggle, String featureName, String detail, boolean offerLicence, int requestCode, Callback callback) {
        if (((CoreApp) BaseApplication.getInstance()).isPro()) {
            return false;
        }
        if (toggle != null) {
            toggle.setChecked(false);
        }
        if (prompt && offerLicence) {
            ProLicenseDlg.show(activity);
        }
        if (callback != null) {
            callback.onLockResult(false);
        }
        return true;
    }
}
