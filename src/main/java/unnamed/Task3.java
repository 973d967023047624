package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.DispatchedContinuation;

/**
 * A continuation's resume, queued to run later (the tree's counterpart of kotlinx DispatchedTask):
 * run takes the stored state and resumes the continuation with it, a HandledFailure as a failure.
 */
public abstract class Task3<T> implements Runnable {
    public int resumeMode;

    public Task3(int resumeMode) {
        this.resumeMode = resumeMode;
    }

    public abstract Object takeState$kotlinx_coroutines_core();

    public abstract Continuation<T> getContinuation();

    /** A state dropped because its coroutine was cancelled first; nothing to release by default. */
    public void cancelResult(Object state, CancellationException cause) {
    }

    /** A failure of the resume machinery itself is fatal. */
    public final void handleException(Throwable exception, Throwable finallyException) {
        if (exception == null && finallyException == null) {
            return;
        }
        Throwable cause = exception == null ? finallyException : exception;
        if (exception != null && finallyException != null) {
            exception.addSuppressed(finallyException);
        }
        throw new IllegalStateException("Fatal exception in coroutines machinery for " + this, cause);
    }

    @Override
    public final void run() {
        Object state = takeState$kotlinx_coroutines_core();
        Continuation<T> delegate = getContinuation();
        Continuation<T> continuation = delegate instanceof DispatchedContinuation
                ? ((DispatchedContinuation<T>) delegate).continuation : delegate;
        try {
            continuation.resumeWith(state instanceof HandledFailure
                    ? ResultKt.createFailure(((HandledFailure) state).cause) : state);
        } catch (Throwable e) {
            handleException(e, null);
        }
    }
}
