/*
 * Wraps a scheduled future so that perform cancels it.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class FutureHandle implements Action {

    public final Future<?> future;

    public FutureHandle(ScheduledFuture future) {
        this.future = future;
    }

    @Override
    public final void perform() {
        // With false, a run already in progress finishes; only pending runs are stopped.
        future.cancel(false);
    }

    @Override
    public final String toString() {
        return "DisposableFutureHandle[" + future + "]";
    }

}
