package unnamed;

import java.util.concurrent.Executor;

/**
 * Queued on a task that is not finished yet; when it finishes, the continuation is handed to the
 * executor.
 */
public final class ScheduledContinuation implements Continuation2 {
    public final Continuation2 continuation;
    public final LottieFileCache source;
    public final Executor executor;

    public ScheduledContinuation(Continuation2 continuation, LottieFileCache source, Executor executor) {
        this.continuation = continuation;
        this.source = source;
        this.executor = executor;
    }

    @Override
    public Object onComplete(Task2 task) {
        Task2.runOnExecutor(continuation, task, source, executor);
        return null;
    }
}
