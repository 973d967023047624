package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

/**
 * The ad holder of experienced users (session count at or above the threshold): CoreApp enables
 * it at start, the launch flow asks it to show, and each window of a user without PRO hosts it as
 * a headless fragment under FRAGMENT_TAG. The ads themselves come from the ad service, which this
 * build does not have (stubs/), so no ad is ever ready and nothing is shown.
 */
public class CallbackHolder extends Fragment {
    public static final String TAG = "CallbackHolder";
    public static final String FRAGMENT_TAG = CallbackHolder.class.getName();

    public static volatile boolean enabled;

    public static void setEnabled(Context context, boolean on) {
        enabled = on;
    }

    /**
     * 1 when the window should host the holder: it is enabled (or forced) and ads are on for this
     * user; 0 otherwise.
     */
    public static int checkVersionDialog(Activity activity, boolean force) {
        return (enabled || force) && AdViewHelper.isAdEnabled(activity) ? 1 : 0;
    }

    /**
     * Shows the ad that is ready, if any; the ad service of this build never has one.
     */
    public static void show(Activity activity, boolean force) {
        if (checkVersionDialog(activity, force) == 1) {
            Log.i(TAG, "no ad is ready to show");
        }
    }
}
