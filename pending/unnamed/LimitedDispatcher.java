package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public class LimitedDispatcher extends CoroutineDispatcher {
    public final CoreScheduler scheduler;

    public LimitedDispatcher(long parallelism, String schedulerName, int minThreadCount, int maxThreadCount) {
        scheduler = new CoreScheduler(parallelism, schedulerName, minThreadCount, maxThreadCount);
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        // Both paths hand the block to this dispatcher's scheduler. Only dispatchYield passes true
        // for the flag.
        CoreScheduler.dispatchTask(scheduler, block, false, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        CoreScheduler.dispatchTask(scheduler, block, true, 2);
    }
}
