package unnamed;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

/**
 * Sticky events of a root cache-clear batch: Running while it runs, then Finished with the error
 * text and the count of cleared apps.
 */
public final class ClearCacheEvents {

    public static Running running;
    public static Finished finished;

    /**
     * Ends the run: Running is removed and one shared Finished payload, refilled on each call, is
     * posted. An empty message is posted as null.
     */
    public static void postFinished(String message, int clearedCount) {
        EventBus bus = LifecycleHelper.Holder.INSTANCE;
        bus.removeStickyEvent(Running.class);
        if (finished == null) {
            finished = new Finished();
        }
        Finished event = finished;
        event.count = clearedCount;
        event.message = TextUtils.isEmpty(message) ? null : message;
        bus.postSticky(event);
    }

    public static final class Running {
    }

    public static final class Finished {
        public String message;
        public int count;
    }
}
