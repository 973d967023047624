package unnamed;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

public final class EventPoster2 {

    public static EventPayload event;
    public static TriggerEvent pendingKey;

    /**
     * Fills the shared event payload and posts it to the EventBus.
     *
     * @param message Optional message text; null/empty is normalized as null.
     * @param code    Numeric code for the event payload.
     */
    public static void post(final String message, final int code) {
        int version = LifecycleHelper.busId;

        EventBus bus = LifecycleHelper.Holder.INSTANCE;
        bus.removeStickyEvent(TriggerEvent.class);

        if (event == null) {
            event = new EventPayload();
        }

        // Every post reuses one static payload. A later post overwrites code and message on the
        // object earlier subscribers received.
        EventPayload ev = event;
        ev.code = code;
        // An empty message is sent as null.
        ev.message = TextUtils.isEmpty(message) ? null : message;

        bus.postSticky(event);
    }

    /**
     * Event payload posted to the bus.
     */
    public static final class EventPayload {
        public String message;
        public int code;
    }

    /**
     * Marker event class.
     */
    public static final class TriggerEvent {}
}
