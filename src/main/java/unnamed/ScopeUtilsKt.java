/*
 * Helpers for kotlinx coroutine scopes. They run a block in a scope tied to the caller's
 * continuation, check or cancel a scope through the Job in its context, and build a scope wrapper.
 * The wrapper's context gets an extra element when it has no Job.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class ScopeUtilsKt {
    /**
     * Wraps the continuation in a ScopeCoroutine that shares its context. That coroutine is passed
     * as the first two arguments of CoroutineUtils.callUndispatched, together with the block.
     */
    public static final <R> Object runInCoroutineScope(BiFunc<? super CoroutineScope, ? super Continuation<? super R>, ? extends Object> block, Continuation<? super R> continuation) {
        ScopeCoroutine owner = new ScopeCoroutine<>(continuation.getContext(), continuation);
        return CoroutineUtils.callUndispatched(owner, owner, (BiFunc) block);
    }

    public static final boolean isActive(CoroutineScope coroutineScope) {
        // A scope whose context holds no Job counts as active.
        Job job = coroutineScope.getCoroutineContext().get(Job.Key);
        if (job != null) {
            return job.isActive();
        }
        return true;
    }

    public static void cancelScope(CoroutineScope coroutineScope) {
        Job job = coroutineScope.getCoroutineContext().get(Job.Key);
        if (job == null) {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + coroutineScope).toString());
        }
        // A scope without a Job throws IllegalStateException above; otherwise it is cancelled with
        // a null cause.
        job.cancel((CancellationException) null);
    }

    public static final CoroutineScopeWrapper createScope(CoroutineContext coroutineContext) {
        // StorageUtils2.createEmpty() is only added when no Job is present, so a context that
        // already holds a Job keeps it unchanged.
        if (coroutineContext.get(Job.Key) == null) {
            coroutineContext = coroutineContext.plus(StorageUtils2.createEmpty());
        }
        return new CoroutineScopeWrapper(coroutineContext);
    }
}
