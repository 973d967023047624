package unnamed;

/**
 * Runs a continuation on a finished task and completes the source's task with what it returns,
 * or with the exception it throws.
 */
public final class ContinuationRunnable implements Runnable {
    public final LottieFileCache source;
    public final Continuation2 continuation;
    public final Task2 task;

    public ContinuationRunnable(LottieFileCache source, Continuation2 continuation, Task2 task) {
        this.source = source;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public void run() {
        final Object result;
        try {
            result = continuation.onComplete(task);
        } catch (Exception e) {
            source.setException(e);
            return;
        }
        ((Task2) source.value).trySetResult(result);
    }
}
