package unnamed;

/**
 * Implement this interface to receive notifications of when this Task runs.
 *
 * @param <TTaskResult>         The type of the task this continuation is attached to.
 * @param <TContinuationResult> The type of the continuation's result.
 */
public interface Continuation2<TTaskResult, TContinuationResult> {
    /**
     * Called with the finished task, on the completing thread, with the task's lock held.
     */
    TContinuationResult onComplete(Task2<TTaskResult> result);
}
