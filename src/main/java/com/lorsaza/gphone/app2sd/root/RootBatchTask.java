package com.lorsaza.gphone.app2sd.root;

import android.app.PendingIntent;
import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The launchable block of requestToClearAllCache: queues the root batch work for command cmd,
 * which sends resultIntent when it is done.
 */
public final class RootBatchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final int cmd;
    public final PendingIntent resultIntent;
    public int label;

    public RootBatchTask(Context context, int cmd, PendingIntent resultIntent, Continuation<? super RootBatchTask> completion) {
        super(2, (Continuation) completion);
        this.context = context;
        this.cmd = cmd;
        this.resultIntent = resultIntent;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RootBatchTask) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new RootBatchTask(this.context, this.cmd, this.resultIntent, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                if (RequestToClearAllCacheKt.requestToClearAllCache(this.context, this.cmd, this.resultIntent, this) == suspended) {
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
