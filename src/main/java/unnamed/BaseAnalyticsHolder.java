/*
 * Keeps a lock-guarded initialized flag around Firebase Analytics. Disabling turns collection off
 * and clears the flag, and a lifecycle observer passes activity resumes on to the holder.
 * Analytics calls go through the Analytics helper with the given context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseAnalyticsHolder {
    public boolean initialized;

    public BaseAnalyticsHolder() {
        throw null;
    }

    public final boolean isInitialized() {
        synchronized (this) {
            return false;
        }
    }

    public final void initializeAnalytics(Context context) {
        if (!isInitialized()) {
            return;
        }
        Analytics.getAnalytics(context);
    }

    /**
     * Collection is switched off only if an analytics instance is returned; the flag is cleared
     * either way.
     */
    public final void disableAnalytics(CoreApp coreApp) {
        FirebaseAnalytics firebaseAnalytics = Analytics.getAnalytics(coreApp);
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }
        synchronized (this) {
            // Written under the same lock that isInitialized takes.
            this.initialized = false;
        }
    }

    public final void onActivityResumed(Activity activity) {
        if (!isInitialized()) {
            return;
        }
        Analytics.getAnalytics(activity);
    }

    /**
     * Builds a holder with no setup; the argument is not read.
     */
    public BaseAnalyticsHolder(int ignored) {
    }

    public static final class ActivityLifecycleObserver implements DefaultLifecycleObserver {
        public final BaseAnalyticsHolder owner;

        /**
         * The name argument is not stored.
         */
        public ActivityLifecycleObserver(BaseAnalyticsHolder owner, String str) {
            this.owner = owner;
        }

        @Override
        public final void onPause(LifecycleOwner lifecycleOwner) {
        }

        @Override
        public final void onCreate(LifecycleOwner lifecycleOwner) {
            // Only activities reach the holder; other lifecycle owners are ignored here and in
            // onResume.
            if (lifecycleOwner instanceof Activity) {
                this.owner.isInitialized();
            }
        }

        @Override
        public final void onStart(LifecycleOwner lifecycleOwner) {
        }

        @Override
        public final void onDestroy(LifecycleOwner lifecycleOwner) {
        }

        @Override
        public final void onStop(LifecycleOwner lifecycleOwner) {
        }

        @Override
        public final void onResume(LifecycleOwner lifecycleOwner) {
            if (lifecycleOwner instanceof Activity) {
                Activity activity = (Activity) lifecycleOwner;
                this.owner.onActivityResumed(activity);
            }
        }
    }

    public static final class EmptyHolder {
    }
}
