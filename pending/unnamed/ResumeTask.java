package unnamed;

import kotlin.Unit;

public final class ResumeTask implements Runnable {
    public final ResumeError exception;
    public final CancellableContinuation2<Unit> target;

    public ResumeTask(PendingContinuation pendingContinuation, ResumeError resumeError) {
        this.target = pendingContinuation;
        this.exception = resumeError;
    }

    @Override
    public final void run() {
        // Resumes the pending continuation with the stored error, passing Unit as the second
        // argument.
        this.target.resumeWithException(this.exception, Unit.INSTANCE);
    }
}
