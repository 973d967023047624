/*
 * Keeps one shared tracker, created lazily under a class lock. It also checks by class name
 * whether a component's class is a given class or a subtype of it, and removes activities that
 * listen for ads from the listener list.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;

import java.lang.ref.WeakReference;

public final class ActivityTracker extends InterstitialAdManager {

    public static ActivityTracker getInstance() {
        // Double-checked: the outer test skips the lock once the shared instance exists, and the
        // inner test stops two threads from each creating one.
        if (current == null) {
            synchronized (ActivityTracker.class) {
                if (current == null) {
                    current = new ActivityTracker();
                }
            }
        }
        return (ActivityTracker) current;
    }

    public static boolean isComponentOfClass(ComponentName componentName, Class<?> cls) {
        if (componentName != null) {
            try {
                // Loads the component's class by its name. A name that cannot be loaded counts as
                // no match, and so does a null component.
                if (cls.isAssignableFrom(Class.forName(componentName.getClassName()))) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
            }
        }

        return false;
    }

    public static void trackActivity(Activity activity) {
        if (activity instanceof PostCallback) {
            new WeakReference(activity);
        } else {
            new WeakReference<>(null);
        }
    }

    /** An activity that goes away stops listening for ads (removeListener). */
    public final void untrackActivity(Activity activity) {
        if (activity instanceof AdListener2) {
            removeListener((AdListener2) activity);
        }
    }
}
