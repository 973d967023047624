package unnamed;

public abstract class EventLoopDispatcher extends BaseTaskRunner {
   public abstract Thread getThread();

   /**
    * Delayed tasks are handed to the shared fallback executor instance.
    */
   public void scheduleDelayed(long now, EventLoopBase.DelayedTask task) {
      FallbackExecutor.instance.schedule(now, task);
   }
}
