package unnamed;

public final class ScopeUtilsKt {
    public static final <R> Object runInCoroutineScope(BiFunc<? super CoroutineScope, ? super Continuation3<? super R>, ? extends Object> block, Continuation3<? super R> continuation) {
        CoroutineOwner owner = new CoroutineOwner<>(continuation, continuation.getContext());
        return CoroutineUtils.callUndispatched(owner, owner, block);
    }

    public static final boolean isActive(CoroutineScope coroutineScope) {
        // A scope whose context has no Job counts as active.
        Job job = coroutineScope.getCoroutineContext().get(Job.ean.躩);
        if (job != null) {
            return job.纊();
        }
        return true;
    }

    public static void cancelScope(CoroutineScope coroutineScope) {
        Job job = coroutineScope.getCoroutineContext().get(Job.ean.躩);
        // Throws IllegalStateException rather than doing nothing when the context has no Job.
        if (job == null) {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + coroutineScope).toString());
        }
        job.襺(null);
    }

    public static final CoroutineScopeWrapper createScope(CoroutineContext coroutineContext) {
        // StorageUtils2.createEmpty() is added only when nothing is found under the Job key, so an
        // existing element is kept.
        if (coroutineContext.get(Job.ean.躩) == null) {
            coroutineContext = coroutineContext.plus(StorageUtils2.createEmpty());
        }
        return new CoroutineScopeWrapper(coroutineContext);
    }
}
