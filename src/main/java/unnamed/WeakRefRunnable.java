/*
 * Runs a DelayedAction on a target held only through a WeakReference, so a pending runnable does
 * not keep the target alive. Once the target has been collected, run does nothing.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakRefRunnable implements Runnable {
    public final DelayedAction<Object> callback;
    public final WeakReference<Object> target;

    public WeakRefRunnable(Object obj, DelayedAction<Object> delayedAction) {
        this.callback = delayedAction;
        this.target = new WeakReference<>(obj);
    }

    @Override
    public final void run() {
        Object obj = this.target.get();
        if (obj != null) {
            this.callback.onExecute(obj);
        }
    }
}
