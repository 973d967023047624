package unnamed;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reaches Firebase Analytics. A failure to get it gives null, so callers go on without analytics.
 */
public final class Analytics {

    public static FirebaseAnalytics getAnalytics(Context context) {
        try {
            return FirebaseAnalytics.getInstance(context);
        } catch (Throwable th) {
            return null;
        }
    }

    public static void disableAnalytics(Context context) {
        FirebaseAnalytics analytics = getAnalytics(context);
        if (analytics != null) {
            analytics.setAnalyticsCollectionEnabled(false);
        }
    }

    public static void logEvent(Context context, String eventName) {
        FirebaseAnalytics analytics = getAnalytics(context);
        if (analytics != null) {
            analytics.logEvent(eventName, null);
        }
    }

    public static void onMoreAppsOpened(Context context) {
        logEvent(context, "more_apps");
    }
}
