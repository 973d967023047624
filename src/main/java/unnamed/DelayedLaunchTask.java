package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.DelayKt;

/**
 * Waits the given time, then hands the task to the background executor.
 */
public final class DelayedLaunchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long delayMillis;
    public final JsonWorker task;
    public int label;

    public DelayedLaunchTask(final long delayMillis, final JsonWorker task, final Continuation<? super DelayedLaunchTask> completion) {
        super(2, (Continuation<Object>) completion);
        this.delayMillis = delayMillis;
        this.task = task;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        return (Continuation) new DelayedLaunchTask(delayMillis, task, (Continuation<? super DelayedLaunchTask>) completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        return ((DelayedLaunchTask) (Continuation) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                if (DelayKt.delay(delayMillis, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        BackgroundExecutor.execute(task);
        return Unit.INSTANCE;
    }
}
