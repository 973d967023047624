package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Represents an asynchronous operation.
 */
@SuppressWarnings("WeakerAccess")
public final class Task2<TResult> {

    /**
     * An executor for launching a new task in a background thread.
     */
    public static final ExecutorService BACKGROUND_EXECUTOR = BackgroundExecutor.INSTANCE.executor;

    /**
     * An executor for creating a new task on the UI thread.
     */
    public static final TaskExecutors.MainThreadExecutor UI_EXECUTOR =
        TaskExecutors.INSTANCE.mainExecutor;

    /**
     * Used to control synchronization.
     */
    public final Object lock = new Object();

    /**
     * A list of continuations to run after this task completes.
     */
    public ArrayList continuations = new ArrayList<>();

    /**
     * Once set, the result of the task.
     */
    public TResult result;

    /**
     * Once set, the error from the task.
     */
    public Exception error;

    /**
     * Once set, {@code true} when either canceled or has an error or result.
     */
    public boolean completed;

    /**
     * Once set, {@code true} when canceled.
     */
    public boolean cancelled;

    // Completed and cancelled instances are created once; none of them is kept.
    static {
        new Task2<>(null);
        new Task2<>(Boolean.TRUE);
        new Task2<>(Boolean.FALSE);
        new Task2<>(0);
    }

    /**
     * Creates a new incomplete Task.
     */
    public Task2() {
    }

    /**
     * Creates a completed task with the given value.
     */
    public Task2(Boolean result) {
        // Completing in the constructor nulls continuations, so a later continueWith sees the task
        // as completed and runs the continuation directly.
        trySetResult((TResult) result);
    }

    /**
     * Creates a faulted task with the given error.
     */
    public static <TResult> Task2<TResult> forError(Exception error) {
        Task2<TResult> task = new Task2<>();
        synchronized (task.lock) {
            // Waiters on lock are woken and listeners run while the lock is held.
            if (!task.completed) {
                task.completed = true;
                task.error = error;
                task.lock.notifyAll();
                task.notifyCompletionListeners();
                return task;
            }
        }
        throw new IllegalStateException("Cannot set the error on a completed task.");
    }

    /**
     * Creates a cancelled task.
     */
    public Task2(int flags) {
        trySetCancelled();
    }

    /**
     * If the executor rejects the runnable, the failure goes to source as a CallbackException
     * instead of propagating.
     */
    public static void runOnExecutor(final Continuation2 continuation, final Task2 task, final LottieFileCache source, Executor execu) {
        try {
            execu.execute(new ContinuationRunnable(source, continuation, task));
        } catch (Exception e) {
            source.setException(new CallbackException(e));
        }
    }

    /**
     * Sets the cancelled flag on the task if the Task hasn't already been completed.
     */
    public final boolean trySetCancelled() {
        // Under the lock, the first of cancel, result or error wins; later attempts return false
        // and change nothing.
        synchronized (lock) {
            if (completed) {
                return false;
            }
            this.completed = true;
            this.cancelled = true;
            lock.notifyAll();
            notifyCompletionListeners();
            return true;
        }
    }

    /**
     * Sets the result on the task if the Task hasn't already been completed.
     *
     * @return {@code true} if setting the result was successful.
     */
    public final boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            this.completed = true;
            this.result = result;
            lock.notifyAll();
            notifyCompletionListeners();
            return true;
        }
    }

    /**
     * Returns the error that caused the Task to fail, or {@code null} if the Task did not fail.
     */
    public final Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    /**
     * Returns whether this Task has completed. A Task is completed if it has faulted, been
     * cancelled, or has a result.
     */
    public final boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    /**
     * Adds a continuation that will be scheduled using the executor once this task has completed.
     */
    public final void continueWith(final Continuation2 continuation,
                                   final TaskExecutors.MainThreadExecutor executor) {
        final LottieFileCache source = new LottieFileCache();

        // The completion check and the add share one lock with notifyCompletionListeners, so each
        // continuation is either queued before notification or run directly, never both.
        boolean completed;
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                continuations.add(new ScheduledContinuation(continuation, source, executor));
            }
        }

        // Runs the continuation outside the lock; a rejected post is reported to source as a
        // CallbackException.
        if (completed) {
            try {
                executor.execute(new ContinuationRunnable(source, continuation, this));
            } catch (Exception e) {
                source.setException(new CallbackException(e));
            }
        }
    }

    /**
     * Returns whether this Task faulted, i.e. it has an error.
     */
    public final boolean isFaulted() {
        synchronized (lock) {
            return getError() != null;
        }
    }

    /**
     * Runs with the lock held, on the completing thread, in the order added. A throwing
     * continuation stops the rest and propagates to the setter's caller, with checked exceptions
     * wrapped.
     */
    public final void notifyCompletionListeners() {
        synchronized (lock) {
            for (Continuation2<TResult, TResult> continuation : (ArrayList<Continuation2<TResult, TResult>>) continuations) {
                try {
                    continuation.onComplete(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            // Null marks that listeners have run; continueWith never adds after completion.
            continuations = null;
        }
    }
}
