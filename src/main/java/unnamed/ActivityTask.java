/*
 * Wraps work that needs an Activity in a Runnable that holds the activity only weakly, so a queued
 * task doesn't keep a finished activity reachable.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.lang.ref.WeakReference;

/**
 * onActivity runs only while the activity is still reachable, not invalid per blBaseGgFrgWnd, and the
 * application instance exists.
 */
public abstract class ActivityTask implements Runnable {
    public abstract void onActivity(Activity act);
    @Override
    public final void run() {
        Activity act = activityRef.get();
        if (null == act) {
            return;
        }
        if (blBaseGgFrgWnd.IsWndInvalid(act) || (null == BaseApplication.getInstance())) {
            return;
        }
        onActivity(act);
    }

    public ActivityTask(@NonNull Activity act) {
        // Activities that don't implement PostCallback get an empty reference, so run() returns at
        // once for them and onActivity is never called.
        if (!(act instanceof PostCallback)) {
            activityRef = new WeakReference<Activity>(null);
        } else {
            activityRef = new WeakReference<Activity>(act);
        }
    }
    public final WeakReference<Activity> activityRef;
}
