/*
 * Coroutine dispatcher that runs every block on its own CoroutineScheduler, built from the given
 * thread counts, long value and name. The coroutine context is ignored, and dispatchYield differs
 * from dispatch only by passing true as the last flag.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;

public class LimitedDispatcher extends CoroutineDispatcher {
    public final CoroutineScheduler scheduler;

    public LimitedDispatcher(long parallelism, String schedulerName, int minThreadCount, int maxThreadCount) {
        scheduler = new CoroutineScheduler(minThreadCount, maxThreadCount, parallelism, schedulerName);
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        scheduler.dispatch(block, false, false);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        scheduler.dispatch(block, false, true);
    }
}
