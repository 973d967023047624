/*
 * Loads interstitial ads for an activity and tells the registered listeners when an ad is
 * dismissed. Listeners are also told when no ad loads or when ads are off. showAd starts its work
 * as a coroutine in the activity's lifecycle scope on the main dispatcher. A trim listener
 * registered with the application runs requestGc and System.gc() when memory is trimmed and no
 * activities are open.
 */
package unnamed;

import androidx.collection.MutableScatterSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

public abstract class InterstitialAdManager extends InterstitialAdLoadCallback {
    public static volatile ActivityTracker current;
    public final boolean isLoading = false;
    /**
     * Listeners are kept in registration order, and duplicates are allowed.
     */
    public final ArrayList<AdListener2> listeners = new ArrayList<>();

    public InterstitialAdManager() {
        AppInit.run();
        BaseApplication baseApplication = BaseApplication.getInstance();
        // With no application instance yet, no trim listener is added.
        if (baseApplication != null) {
            baseApplication.addListener(new MemoryTrimListener());
        }
    }

    public static final void requestGc() {
        MutableScatterSet<ThemeConstants.ThemeKey> entries = ThemeConstants.themeKeys;
        StorageUtils2.launchCoroutine(AppDispatchers.instance, AppDispatchers.mainImmediate, new NotifyListenersCoroutine(2, null), 2);
    }

    public final void showAd(final FragmentActivity fragmentActivity, final FlagCallback flagCallback) {
        MutableScatterSet<ThemeConstants.ThemeKey> entries = ThemeConstants.themeKeys;
        // INITIALIZED is the lowest state above DESTROYED, so this only skips an activity that is
        // already destroyed.
        if (fragmentActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            // The coroutine runs in the activity's lifecycle scope, so it is cancelled if the
            // activity is destroyed before it finishes.
            StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(fragmentActivity), AppDispatchers.mainImmediate, (kotlin.jvm.functions.Function2<Object, Object, Object>) (scope, continuation) -> new BackPressedSetupCoroutine(fragmentActivity, flagCallback, true, true, this).invokeSuspend((kotlin.coroutines.Continuation) continuation), 2);
        }
    }

    public final void showDefaultAd(FragmentActivity fragmentActivity) {
        // Passes a flag callback that always reports disabled.
        showAd(fragmentActivity, new FalseFlagCallback());
    }

    /**
     * Asks the ad service for an interstitial over the activity while ads are on for this user. The
     * listeners hear onAdDismissed once it is closed, or at once when there is none to show.
     */
    public final void showInterstitial(FragmentActivity fragmentActivity) {
        if (AdViewHelper.isAdEnabled(fragmentActivity)) {
            InterstitialAd.load(fragmentActivity, this);
        } else {
            notifyAdDismissed();
        }
    }

    /** No ad loaded: the listeners go on as after a closed ad. */
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        notifyAdDismissed();
    }

    private void notifyAdDismissed() {
        // Iterating over a copy lets a listener add or remove listeners inside onAdDismissed
        // without a ConcurrentModificationException.
        for (AdListener2 adListener : new ArrayList<>(listeners)) {
            adListener.onAdDismissed();
        }
    }

    public interface AdListener2 {
        default void onAdShown() {
        }

        default void onAdDismissed() {
        }
    }

    public static final class MemoryTrimListener extends BaseApplication.AppListener {
        @Override
        public final void onTrimMemory2(int level) {
            // Acts only at the two listed trim levels, and only while the application counts no
            // activities.
            if ((level == 10 || level == 15) && BaseApplication.getInstance().activityCount <= 0) {
                InterstitialAdManager interstitialAdManager = InterstitialAdManager.current;
                if (interstitialAdManager != null && !interstitialAdManager.isLoading) {
                    // requestGc launches a notify coroutine on the main dispatcher; System.gc()
                    // then asks the runtime for a collection.
                    InterstitialAdManager.requestGc();
                    System.gc();
                }
            }
        }

        @Override
        public final void onBackground() {
        }
    }

    /** A listener registered twice is kept twice; removeListener drops the last registration. */
    public final void addListener(AdListener2 adListener) {
        listeners.add(adListener);
    }

    public final void removeListener(AdListener2 adListener) {
        ArrayList<AdListener2> arrayList = this.listeners;
        // The first scan goes from the end and compares by identity, not equals. If no entry is
        // the same object, the loop runs out and the list is unchanged.
        int size = arrayList.size() - 1;
        while (size >= 0) {
            if (arrayList.get(size) != adListener) {
                size--;
                continue;
            }
            if (size >= 0) {
                // Remove the last registration of the listener.
                int i = arrayList.size() - 1;
                // This scan also starts at the end, so it stops at the same last index. Example:
                // removing a from [a, b, a] drops index 2 and leaves [a, b].
                while (true) {
                    if (i < 0) {
                        i = -1;
                        break;
                    }
                    if (arrayList.get(i) == adListener) {
                        break;
                    }
                    i--;
                }
                if (i >= 0) {
                    arrayList.remove(i);
                }
                return;
            }
            break;
        }
    }

}
