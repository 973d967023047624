package unnamed;

import android.app.ActivityManager;

/**
 * The ActivityManager, fetched once by its first user and then shared.
 */
public final class ActivityManagerHolder {
    public ActivityManager activityManager;

    public static final class Instance {
        public static final ActivityManagerHolder INSTANCE = new ActivityManagerHolder();
    }
}
