/*
 * When task.鑫() is false, a CompletionListener wrapping a cancellable continuation (built on the
 * intercepted completion) is registered through task.纊 on DirectExecutor, and the continuation's
 * getResult value is returned. Otherwise the task is read at once: a stored exception wins, then
 * task.攮() gives CancellationException, else its result is returned.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

public final class TaskExtensions {
    public static final <T> Object await(Task<T> task, Continuation<? super T> completion) {
        if (!task.鑫()) {
            Continuation intercepted = CoroutineUtils.unwrapIntercepted(completion);
            CancellableContinuation continuation = new CancellableContinuation(1, intercepted);
            continuation.initCancellability();
            task.纊(DirectExecutor.INSTANCE, (new CompletionListener(continuation)));
            Object result = continuation.getResult();
            return result;
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                // sneakyThrow throws by itself; this throw only lets the branch end without a
                // return value.
                throw sneakyThrow(exception);
            } else if (task.攮()) {
                throw new CancellationException("Task " + task + " was cancelled normally.");
            } else {
                Object result = task.getResult();
                return result;
            }
        }
    }

    // rethrows the exception unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
