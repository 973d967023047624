/*
 * Base for an action posted after a fixed delay on GlobalWorker's handler, through a
 * WeakRefRunnable that holds the given object and this action.
 */
package unnamed;

import android.os.Handler;

public abstract class DelayedAction<P>{
    public final long delayMillis;
    public final WeakRefRunnable runnable;

    public DelayedAction(long delayMillis, Object handler) {
        this.delayMillis = delayMillis;
        this.runnable = new WeakRefRunnable(handler, (DelayedAction<Object>) this);
    }

    public abstract void onExecute(P payload);

    public final void schedule() {
        Handler handler = GlobalWorker.handler;
        // Removing first means repeated schedule calls restart the delay instead of queueing
        // several runs.
        handler.removeCallbacks(this.runnable);
        handler.postDelayed(this.runnable, this.delayMillis);
    }

}
