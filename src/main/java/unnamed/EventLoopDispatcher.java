/*
 * Base for event-loop task runners that expose their thread; delayed tasks go to DefaultExecutor
 * with the caller's current time.
 */
package unnamed;

import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.EventLoopImplBase;

public abstract class EventLoopDispatcher extends BaseTaskRunner {
   public abstract Thread getThread();

   public void scheduleDelayed(long now, EventLoopImplBase.DelayedTask task) {
      DefaultExecutor.INSTANCE.schedule(now, task);
   }
}
