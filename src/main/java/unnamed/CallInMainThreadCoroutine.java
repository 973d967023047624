package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The launchable block of callInMainThread: waits delayMillis, then runs the worker in the
 * context it was launched with (see CallInMainThreadCoroutine.kt).
 */
public final class CallInMainThreadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long delayMillis;
    public final JsonWorker worker;
    public int label;

    public CallInMainThreadCoroutine(long delayMillis, JsonWorker worker, Continuation<? super CallInMainThreadCoroutine> completion) {
        super(2, (Continuation) completion);
        this.delayMillis = delayMillis;
        this.worker = worker;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CallInMainThreadCoroutine) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new CallInMainThreadCoroutine(this.delayMillis, this.worker, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                if (CallInMainThreadCoroutineKt.callInMainThread(this.delayMillis, this.worker, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
