/*
 * Suspend lambda that delivers a package size result: PackageSizeObserver launches it on the io
 * dispatcher with the stats and success flag it received. When it runs, it passes both to the
 * loader's size callback and then resumes the waiting continuation with the success flag, so the
 * suspended caller wakes only after the callback has run. create copies the captured values into a
 * fresh instance bound to the new completion, and apply creates one and runs it at once.
 */
package unnamed;

import android.content.pm.PackageStats;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PackageSizeInfoCoroutine extends SuspendLambda implements BiFunc<Object, Object, Object> {
    public final boolean success;
    public final PkgSizeLoader holder;
    public final PackageStats stats;
    public final CancellableContinuation<Boolean> continuation;

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the lambda is resumed with a failed result, before any callback runs.
        ResultKt.throwOnFailure(obj);
        HistoryUtil.SizeCallback sizeCallback = this.holder.callback;
        sizeCallback.onPackageSizeInfo(this.stats, this.success);
        this.continuation.resumeWith(Boolean.valueOf(this.success));
        return Unit.INSTANCE;
    }

    public PackageSizeInfoCoroutine(PkgSizeLoader pkgSizeLoader, PackageStats packageStats, boolean z, CancellableContinuation<? super Boolean> cancellableContinuation, Continuation<? super PackageSizeInfoCoroutine> continuation) {
        // The arity 2 matches apply's (scope, continuation) pair.
        super(2, (Continuation) continuation);
        this.holder = pkgSizeLoader;
        this.stats = packageStats;
        this.success = z;
        this.continuation = (CancellableContinuation<Boolean>) cancellableContinuation;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        CancellableContinuation<Boolean> cancellableContinuation = this.continuation;
        return (Continuation<Unit>) (Continuation) new PackageSizeInfoCoroutine(this.holder, this.stats, this.success, cancellableContinuation, (Continuation) completion);
    }

    @Override
    public final Object apply(Object p1, Object p2) {
        // Follows the Kotlin invoke path: it builds a new instance for this completion, then runs
        // its body with Unit.
        return ((PackageSizeInfoCoroutine) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
