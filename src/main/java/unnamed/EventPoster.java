/*
 * Posts a sticky status payload on the EventBus. Each post first removes any sticky RefreshEvent,
 * then reuses one shared EventPayload, overwriting its code and message before posting it.
 */
package unnamed;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

public final class EventPoster {

    public static final class RefreshEvent {
        public RefreshEvent() {
        }
    }


    public static void postEvent(String message, int code) {
        EventBus eventBus = LifecycleHelper.Holder.INSTANCE;
        eventBus.removeStickyEvent(RefreshEvent.class);

        if (cachedPayload == null) {
            cachedPayload = new EventPayload();
        }

        EventPayload payload = cachedPayload;
        payload.code = code;
        // Empty messages are stored as null, so subscribers see null for both null and empty
        // input.
        payload.message = TextUtils.isEmpty(message) ? null : message;
        eventBus.postSticky(cachedPayload);
    }
    public static EventPoster.EventPayload cachedPayload;
    public static final class EventPayload {
        public int code;
        public String message;
    }


    public static EventPoster.RefreshEvent syncEvent;

}
