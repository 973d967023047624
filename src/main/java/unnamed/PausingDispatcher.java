package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Runs its tasks on the main thread through taskQueue, which holds them while it is paused and
 * drops them once it is finished.
 */
public final class PausingDispatcher extends CoroutineDispatcher {
    public final SerialTaskQueue taskQueue = new SerialTaskQueue(0);

    @Override
    public final boolean isDispatchNeeded(CoroutineContext context) {
        if (Dispatchers.getMain().getImmediate().isDispatchNeeded(context)) {
            return true;
        }
        return !canRun();
    }

    @Override
    public final void dispatch(CoroutineContext context, final Runnable block) {
        MainCoroutineDispatcher main = Dispatchers.getMain().getImmediate();
        if (main.isDispatchNeeded(context) || canRun()) {
            main.dispatch(context, new Runnable() {
                @Override
                public void run() {
                    enqueue(block);
                }
            });
        } else {
            enqueue(block);
        }
    }

    // resumed is set once the owner is finished; then tasks run at once and are no longer held.
    private boolean canRun() {
        return taskQueue.resumed || !taskQueue.paused;
    }

    private void enqueue(Runnable block) {
        taskQueue.queue.offer(block);
        taskQueue.drain();
    }
}
