package unnamed;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * Logs one analytics event for a window, posted to run while the window is still valid.
 */
public final class EventTask extends ActivityTask {
    public final BaseAnalyticsHolder tracker;
    public final String eventName;

    public EventTask(LifecycleOwner owner, BaseAnalyticsHolder tracker, String eventName) {
        super((Activity) owner);
        this.tracker = tracker;
        this.eventName = eventName;
    }

    @Override
    public final void onActivity(Activity act) {
        if (tracker.isInitialized()) {
            Analytics.logEvent(act, eventName);
        }
    }
}
