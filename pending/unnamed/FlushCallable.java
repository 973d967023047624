/*
 * Wraps a queued task so an executor can run its flush step; call flushes the task and returns
 * null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class FlushCallable implements Callable {
    public final TaskRunner.Task task;

    public FlushCallable(TaskRunner.QueuedTask task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        this.task.flush();
        return null;
    }
}
