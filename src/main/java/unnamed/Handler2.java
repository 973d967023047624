package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler on the given looper whose messages can be marked asynchronous, so they are not held
 * behind sync barriers, with cancel and isPending for posted runnables.
 */
public class Handler2 extends Handler {
    public final boolean async;

    public Handler2(Looper looper, boolean async) {
        super(looper);
        this.async = async;
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (async) {
            msg.setAsynchronous(true);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    public final void cancel(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public final boolean isPending(Runnable runnable) {
        return hasCallbacks(runnable);
    }
}
