/*
 * Forwards message code 100 to the helper's notifyResult with a fixed argument; every other
 * message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class ResultHandler extends Handler {

    public final AutoAccessHelper listener;

    public ResultHandler(final AutoAccessHelper helper) {
        this.listener = helper;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 100) {
            this.listener.notifyResult("oasd");
        }
    }
}
