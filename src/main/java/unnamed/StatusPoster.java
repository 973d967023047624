/*
 * Posts a sticky status event on the shared EventBus after removing any sticky RefreshEvent. Late
 * subscribers then receive this status rather than an older refresh.
 */
package unnamed;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

public final class StatusPoster {

    public static StatusEvent statusEvent;
    public static RefreshEvent refreshEvent;

    public static void postStatus(String str, int i) {
        int i2 = LifecycleHelper.busId;
        EventBus eventBus = LifecycleHelper.Holder.INSTANCE;
        eventBus.removeStickyEvent(RefreshEvent.class);
        // A single StatusEvent is created lazily and reused. Each post overwrites the code and
        // message that earlier receivers still hold.
        if (statusEvent == null) {
            statusEvent = new StatusEvent();
        }
        StatusEvent statusEvent2 = statusEvent;
        statusEvent2.code = i;
        // Empty or null text is stored as a null message.
        if (TextUtils.isEmpty(str)) {
            str = null;
        }
        statusEvent2.message = str;
        eventBus.postSticky(statusEvent);
    }

    public static final class RefreshEvent {
    }

    public static final class StatusEvent {
        public int code;
        public String message;
    }
}
