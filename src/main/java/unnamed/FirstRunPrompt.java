package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * The start-up ad of a user below the ad-free session threshold, the counterpart of
 * CallbackHolder.show above it: CoreApp preloads it at start (AdsLoader), and the launch flow shows
 * it through the app's interstitial manager (ActivityTracker, current once the launch flow listens
 * to it) while ads are on for this user. This build's ad service loads none, so nothing is shown.
 */
public final class FirstRunPrompt {
    public static void show(Activity activity, boolean force) {
        InterstitialAdManager manager = InterstitialAdManager.current;
        if ((force || AdViewHelper.isAdEnabled(activity)) && manager != null && activity instanceof FragmentActivity) {
            manager.showDefaultAd((FragmentActivity) activity);
        }
    }
}
