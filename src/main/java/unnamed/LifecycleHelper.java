package unnamed;

import de.greenrobot.event.EventBus;

/**
 * The event bus that windows, services and workers share for progress and status events.
 */
public final class LifecycleHelper {
    /** The one bus of the app; there is no other. */
    public static final int busId = 0;

    public static final class Holder {
        public static final EventBus INSTANCE = EventBus.getDefault();
    }
}
