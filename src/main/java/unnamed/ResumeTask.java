/*
 * Runnable that resumes a waiting CancellableContinuation<Unit> when run, so a suspended coroutine
 * can be woken from code that posts plain runnables.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ResumeTask implements Runnable {
    public final CoroutineDispatcher exception;
    public final CancellableContinuation<Unit> target;

    /**
     * The argument order is continuation first, then dispatcher.
     */
    public ResumeTask(CancellableContinuation<Unit> pendingContinuation, CoroutineDispatcher resumeError) {
        this.target = pendingContinuation;
        this.exception = resumeError;
    }

    @Override
    public final void run() {
        // Resumes the pending continuation with Unit, undispatched, on the stored dispatcher.
        this.target.resumeUndispatched(this.exception, Unit.INSTANCE);
    }
}
