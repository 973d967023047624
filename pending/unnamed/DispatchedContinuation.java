/*
 * Resumes a wrapped coroutine continuation, either by handing itself to a dispatcher, by queueing
 * on the thread's event loop, or by running the continuation inline. The field state carries the
 * pending result between resumeWith and the later run, and takeState consumes it once.
 * countOrElement is computed at construction and reused on each inline resume to install and
 * restore thread-local context around the call.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class DispatchedContinuation<T> extends Task3<T> implements Chainable, Continuation<T> {
    /**
     * Atomic updater over the volatile field below, keyed by its exact name, so renaming that
     * field breaks the updater at class load.
     */
    public static final AtomicReferenceFieldUpdater updater = AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation.class, Object.class, "_reusableCancellableContinuation$volatile");
    private volatile Object _reusableCancellableContinuation$volatile;
    public final BaseTask dispatcher;
    public final Continuation<T> continuation;
    public Object state;
    /**
     * Folds the context starting from 0 with ElementCounter, and the result is fed to
     * updateThreadContext on every inline resume.
     */
    public final Object countOrElement;

    public DispatchedContinuation(BaseTask baseTask, ContinuationImpl continuationImpl) {
        super(-1);
        this.dispatcher = baseTask;
        this.continuation = (Continuation<T>) continuationImpl;
        this.state = CoroutineUtilsKt.getUndefinedMarker();
        this.countOrElement = continuationImpl.getContext().fold(0, ThreadContextUtils.ElementCounter.INSTANCE);
    }

    @Override
    public final String toString() {
        return "DispatchedContinuation[" + this.dispatcher + ", " + CoroutineUtils2.safeToString(this.continuation) + ']';
    }

    @Override
    public final Object takeState$kotlinx_coroutines_core() {
        Object obj = this.state;
        // Resets to the undefined marker so a second take cannot return the same result twice.
        this.state = CoroutineUtilsKt.getUndefinedMarker();
        return obj;
    }

    @Override
    public final void cancelResult(Object obj, CancellationException cancellationException) {
        // Only WithValue states hold a handle to cancel; any other state is ignored.
        if (obj instanceof WithValue) {
            ((WithValue) obj).handle.cancel(cancellationException);
        }
    }

    @Override
    public final void resumeWith(Object result) {
        CoroutineContext coroutineContext;
        Continuation<T> continuationImpl = this.continuation;
        coroutineContext = continuationImpl.getContext();
        Throwable exceptionOrNull = ProfileException.getException(result);
        // A failed result is wrapped in HandledFailure so the stored state keeps the exception; a
        // success value is stored as is.
        Object handledFailure = exceptionOrNull == null ? result : new HandledFailure(exceptionOrNull, false);
        BaseTask baseTask = this.dispatcher;
        // Dispatch path: the state is stored first, because the dispatched task reads it through
        // takeState when it runs.
        if (baseTask.isDispatchNeeded()) {
            this.state = handledFailure;
            this.resumeMode = 0;
            baseTask.dispatch(coroutineContext, this);
            return;
        }
        BaseTaskRunner eventLoop = EventLoopHolder.getEventLoop();
        // When the loop is already running, queueing avoids nesting a resume inside another on the
        // same thread.
        if (eventLoop.isForeground()) {
            this.state = handledFailure;
            this.resumeMode = 0;
            eventLoop.enqueue(this);
            return;
        }
        // The reference taken here is released on both the normal and the failing exit below.
        eventLoop.addRef(true);
        try {
            CoroutineContext context = continuationImpl.getContext();
            Object updateThreadContext = ThreadContextUtils.updateThreadContext(context, this.countOrElement);
            try {
                this.continuation.resumeWith(result);
                Unit unit = Unit.INSTANCE;
            } finally {
                ThreadContextUtils.restoreThreadContext(context, updateThreadContext);
            }
            // Drains tasks queued by the resumed code before releasing the loop.
            while (eventLoop.runNext()) {
            }
        } catch (Throwable th2) {
            try {
                handleException(th2, null);
            } catch (Throwable th3) {
                eventLoop.removeRef(true);
                throw th3;
            }
        }
        eventLoop.removeRef(true);
    }

    @Override
    public final Chainable getCallerFrame() {
        Continuation<T> continuationImpl = this.continuation;
        // Returns the wrapped continuation as the caller frame only when it is Chainable,
        // otherwise null.
        if (continuationImpl instanceof Chainable) {
            return (Chainable) continuationImpl;
        }
        return null;
    }

    @Override
    public final Continuation<T> getContinuation() {
        return this;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.continuation.getContext();
    }
}
