package unnamed;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Reads the install referrer from the Play store and stores it, when the app is new or updated
 * since the last read.
 */
public final class InstallReferrerTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public int label;

    public InstallReferrerTask(final Context context, final Continuation<? super InstallReferrerTask> completion) {
        super(2, (Continuation<Object>) completion);
        this.context = context;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        return (Continuation) new InstallReferrerTask(context, (Continuation<? super InstallReferrerTask>) completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        return ((InstallReferrerTask) (Continuation) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                if (InstallReferrerHelper.INSTANCE.reportIfUpdated(context, this) == suspended) {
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
