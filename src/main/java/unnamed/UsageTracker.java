/*
 * Provides a lazily created UsageTracker and reports named events against activities or other
 * lifecycle owners. getInstance builds the tracker, turns analytics off when the INTERNET
 * permission is missing or the pro check setting is off, and otherwise schedules a
 * LastVersionReporter in the background; trackEvent and the share and default-window helpers all
 * go through that single instance.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Random;

public final class UsageTracker extends BaseAnalyticsHolder {
    public static volatile UsageTracker instance;

    /**
     * Get current {@link UsageTracker} instance, creating it on first use.
     */
    public static UsageTracker getInstance() {
        if (instance == null) {
            Random random = CoreApp.RANDOM;

            final CoreApp app = (CoreApp)BaseApplication.getInstance();
            AppSettings settings = AppSettings.INSTANCE;

            ArrayList<BaseAnalyticsHolder.EmptyHolder> preferences = new ArrayList<>();

            Integer.toString(app.themeId);
            preferences.add(new BaseAnalyticsHolder.EmptyHolder());
            if (settings.isProCheckEnabled.get()) {
                settings.isProLoaded.get();
            }
            preferences.add(new BaseAnalyticsHolder.EmptyHolder());

            Integer.toString(Build.VERSION.SDK_INT);
            preferences.add(new BaseAnalyticsHolder.EmptyHolder());
            preferences.add(new BaseAnalyticsHolder.EmptyHolder());
            preferences.add(new BaseAnalyticsHolder.EmptyHolder());

            final UsageTracker tracker = new UsageTracker();

            // Without the INTERNET permission analytics are disabled at once and no background
            // report is scheduled.
            if (!PermissionUtils.areGranted(app, "android.permission.INTERNET")) {
                tracker.disableAnalytics(app);
            } else {
                BackgroundExecutor.execute(new LastVersionReporter(tracker));
            }

            // The instance is published before the pro check, so a disabled check turns analytics
            // off on the already shared tracker.
            instance = tracker;

            if (!settings.isProCheckEnabled.get()) {
                instance.disableAnalytics(app);
            }
        }
        return instance;
    }

    public static void trackEvent(LifecycleOwner lifecycleOwner, String eventName) {
        UsageTracker analytics = getInstance();
        // Nothing is recorded before the tracker is initialized, or for a null or empty event
        // name.
        if (analytics.isInitialized() && !TextUtils.isEmpty(eventName)) {
            // Owners that implement PostCallback get an EventTask posted to them; any other owner
            // gets a lifecycle observer that carries the event name.
            if (lifecycleOwner instanceof PostCallback) {
                ((PostCallback)lifecycleOwner).Post(new EventTask(lifecycleOwner, analytics, eventName));
            } else
                lifecycleOwner.getLifecycle().addObserver(new BaseAnalyticsHolder.ActivityLifecycleObserver(analytics, eventName));
        }
    }

    public UsageTracker() {
        super(0);
    }

    /** A window came to the front (its onStart): reported like a resumed activity. */
    public final void register(Activity activity) {
        onActivityResumed(activity);
    }

    /** The window left the front (its onStop): nothing is kept for it, so nothing is reported. */
    public final void unregister() {
    }

    public final void recordShare(FragmentActivity activity) {
        trackEvent(activity, "share");
    }

    public final void onDefaultWndChanged(FragmentActivity activity) {
        trackEvent(activity, "default_top_wnd");
    }
}
