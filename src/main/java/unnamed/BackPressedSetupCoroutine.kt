package unnamed

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class BackPressedSetupCoroutine(
    private val activity: FragmentActivity,
    private val helper: FlagCallback,
    private val interstitialEnabled: Boolean,
    private val backPressEnabled: Boolean,
    private val adConfig: InterstitialAdManager
) {
    suspend fun invokeSuspend() {
        // The activity's back dispatcher skips a callback once it is disabled, so a back press
        // that reaches handleOnBackPressed turns this callback off for later presses.
        val onBackPressedCallback = createBackCallback(activity, enabled = true, backHelper = helper)
        val listener = BackPressedCallback(activity, interstitialEnabled, backPressEnabled, adConfig, onBackPressedCallback)
        ThemeConstants.instance.addListener(listener)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                // Unregistering on stop means ThemeConstants holds the listener only while the
                // activity is visible. It is registered again on a later start.
                ThemeConstants.instance.removeListener(listener)
            }

            override fun onCreate(owner: LifecycleOwner) {
            }

            override fun onStart(owner: LifecycleOwner) {
                ThemeConstants.instance.removeListener(listener)
                ThemeConstants.instance.addListener(listener)
            }

            override fun onResume(owner: LifecycleOwner) {
            }

            override fun onPause(owner: LifecycleOwner) {
            }

            override fun onDestroy(owner: LifecycleOwner) {
            }
        })
        // This call suspends until the activity is destroyed. The block runs each time the
        // activity reaches STARTED and is cancelled when it drops below that state.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            listener.state.refresh()
        }
    }

    private class BackPressedCallback(
        activity: FragmentActivity,
        interstitialEnabled: Boolean,
        backPressEnabled: Boolean,
        adConfig: InterstitialAdManager,
        val onBackPressedCallback: OnBackPressedCallback
    ) : ThemeConstants.ThemeKey(activity) {
        override fun handleOnBackPressed() {
            onBackPressedCallback.isEnabled = false
        }
    }
}

// Registers a back callback: backHelper takes the press first (true = handled). Otherwise, as the
// stand-in for the interstitial (no ad SDK is present), the back press goes on to the activity.
fun createBackCallback(activity: FragmentActivity, enabled: Boolean, backHelper: FlagCallback): OnBackPressedCallback =
    activity.onBackPressedDispatcher.addCallback(activity, enabled) {
        if (!backHelper.isEnabled()) {
            isEnabled = false
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
