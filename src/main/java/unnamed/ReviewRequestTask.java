package unnamed;

import androidx.fragment.app.FragmentActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.DelayKt;

/**
 * Waits the given time, then opens the in-app review that InAppReviewHelper prefetched, if any.
 */
public final class ReviewRequestTask extends SuspendLambda implements BiFunc<Object, Object, Object> {
    public final long delayMillis;
    public final FragmentActivity activity;
    public int label;

    public ReviewRequestTask(long delayMillis, FragmentActivity activity, Continuation<? super ReviewRequestTask> continuation) {
        super(2, (Continuation) continuation);
        this.delayMillis = delayMillis;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ReviewRequestTask) (Object) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ReviewRequestTask(this.delayMillis, this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                this.label = 1;
                if (DelayKt.delay(this.delayMillis, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            case 2:
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        this.label = 2;
        if (InAppReviewHelper.INSTANCE.launchReviewFlow(this.activity, this) == suspended) {
            return suspended;
        }
        return Unit.INSTANCE;
    }
}
