/*
 * Adapts a plain Executor into a coroutine dispatcher that also supports delays. Dispatched tasks
 * go straight to the executor. If the executor rejects a task, the coroutine's job is cancelled
 * with a CancellationException and the task is handed to a fallback dispatcher. Timed work uses
 * the executor's own scheduling when it is a ScheduledExecutorService. When it is not, or when
 * scheduling is rejected, timed work falls back to DefaultExecutor. Equality and hashing follow
 * the identity of the wrapped executor.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends CoroutineDispatcher implements Delay {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        // The reflected method is invoked with true only when the executor is a
        // ScheduledThreadPoolExecutor and the method was found. Any throwable from that call is
        // swallowed, so a failure here does not stop construction.
        Method method = RemoveOnCancelMethod.method;
        Executor executor2 = this.executor;
        try {
            // Cast-or-null: any other kind of executor becomes null and skips the call.
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) (!(executor2 instanceof ScheduledThreadPoolExecutor) ? null : executor2);
            if (scheduledThreadPoolExecutor != null && (method = RemoveOnCancelMethod.method) != null) {
                method.invoke(scheduledThreadPoolExecutor, true);
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public final void close() {
        Executor executor = this.executor;
        // Only an ExecutorService can be shut down; a plain Executor is left running.
        ExecutorService executorService = (ExecutorService) (!(executor instanceof ExecutorService) ? null : executor);
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares executors by reference, so two dispatchers wrapping the same instance are equal
        // even if the executor overrides equals.
        return (obj instanceof ExecutorDispatcher) && ((ExecutorDispatcher) obj).executor == this.executor;
    }

    @Override
    public final int hashCode() {
        // Uses the identity hash to stay consistent with the reference comparison in equals.
        return System.identityHashCode(this.executor);
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }

    @Override // unnamed.CoroutineDispatcher
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            // On rejection the job is cancelled first, with the executor's exception as cause. The
            // same runnable is then still dispatched to the fallback dispatcher, so the task is
            // not dropped.
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            StorageUtils2.cancelJob(coroutineContext, cancellationException);
            Defaults.tertiaryDefault.dispatch(coroutineContext, runnable);
        }
    }

    @Override // unnamed.Delay
    public final Action invokeOnTimeout(long j, DelayedRunnable runnable, CoroutineContext coroutineContext) {
        ScheduledFuture scheduledFuture;
        Executor executor = this.executor;
        ScheduledFuture scheduledFuture2 = null;
        // Only a ScheduledExecutorService can run the timeout itself; any other executor leaves
        // the future null and goes to DefaultExecutor.
        ScheduledExecutorService executorService = (ScheduledExecutorService) (!(executor instanceof ScheduledExecutorService) ? null : executor);
        if (executorService != null) {
            try {
                scheduledFuture = executorService.schedule(runnable, j, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                StorageUtils2.cancelJob(coroutineContext, cancellationException);
                // A rejected schedule cancels the job and then still falls through to
                // DefaultExecutor below.
                scheduledFuture = null;
            }
            scheduledFuture2 = scheduledFuture;
        }
        // A scheduled future is wrapped in a FutureHandle; otherwise DefaultExecutor takes over
        // the same delay, runnable and context.
        return scheduledFuture2 != null ? new FutureHandle(scheduledFuture2) : DefaultExecutor.INSTANCE.invokeOnTimeout(j, runnable, coroutineContext);
    }

    @Override // unnamed.Delay
    public final void scheduleResumeAfterDelay(long j, CancellableContinuation cancellableContinuation) {
        ScheduledFuture scheduledFuture;
        Executor executor = this.executor;
        ScheduledFuture scheduledFuture2 = null;
        // Same cast-or-null check as invokeOnTimeout: a non-scheduling executor defers the whole
        // delay to DefaultExecutor.
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) (!(executor instanceof ScheduledExecutorService) ? null : executor);
        if (scheduledExecutorService != null) {
            ResumeRunnable resumeRunnable = new ResumeRunnable(this, 6, cancellableContinuation);
            try {
                scheduledFuture = scheduledExecutorService.schedule(resumeRunnable, j, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                // Rejection cancels the continuation's own job, taken from its context field,
                // before falling back.
                StorageUtils2.cancelJob(cancellableContinuation.context, cancellationException);
                scheduledFuture = null;
            }
            scheduledFuture2 = scheduledFuture;
        }
        if (scheduledFuture2 != null) {
            // Ties the scheduled future to the continuation's cancellation through a
            // DisposableFuture.
            cancellableContinuation.invokeOnCancellation(new DisposableFuture(0, scheduledFuture2));
        } else {
            // Reached when the executor cannot schedule or rejected the task.
            DefaultExecutor.INSTANCE.scheduleResumeAfterDelay(j, cancellableContinuation);
        }
    }
}
