package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-looper handlers of a window that hold it weakly, so a delayed message never keeps a closed
 * window alive and is dropped once the window is gone or the handler is released.
 */
public final class HandlerUtils {

    private HandlerUtils() {
    }

    /**
     * The owner is read with getOwner; processMessage only runs while the owner is alive. A one
     * shot handler releases itself after its first message.
     */
    public abstract static class WeakHandler extends Handler {
        private WeakReference<Activity> ownerRef;
        private final boolean oneShot;

        public WeakHandler(Activity owner) {
            this(owner, false);
        }

        public WeakHandler(Activity owner, boolean oneShot) {
            super(Looper.getMainLooper());
            this.ownerRef = new WeakReference<>(owner);
            this.oneShot = oneShot;
        }

        /** The owning window, or null once it is released or collected. */
        public final Activity getOwner() {
            return ownerRef == null ? null : ownerRef.get();
        }

        public abstract void processMessage(Message msg);

        @Override
        public final void handleMessage(Message msg) {
            if (!isAlive(getOwner())) {
                return;
            }
            processMessage(msg);
            if (oneShot) {
                release();
            }
        }

        /** Drops every pending message and the owner. */
        public void release() {
            removeCallbacksAndMessages(null);
            ownerRef = null;
        }
    }

    /**
     * The same for batch windows: handleActivityMessage reads the window with getActivity.
     */
    public abstract static class ActivityHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        /** The window, or null once it is released or collected. */
        public final Activity getActivity() {
            return activityRef == null ? null : activityRef.get();
        }

        public abstract void handleActivityMessage(Message msg);

        @Override
        public final void handleMessage(Message msg) {
            if (isAlive(getActivity())) {
                handleActivityMessage(msg);
            }
        }

        /** Drops every pending message and the window. */
        public final void release() {
            removeCallbacksAndMessages(null);
            activityRef = null;
        }
    }

    // Messages that arrive after the window began to finish are dropped.
    static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
