package com.lorsaza.gphone.app2sd.dash;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Runs after each group list or group id change: the hideable apps of the chosen group are
 * reloaded (UpdateHideablePkgsAction).
 */
public final class GroupChangedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HideAppsFrg fragment;
    public int label;

    public GroupChangedCoroutine(HideAppsFrg fragment, Continuation<? super GroupChangedCoroutine> completion) {
        super(2, (Continuation<Object>) completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new GroupChangedCoroutine(fragment, (Continuation<? super GroupChangedCoroutine>) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GroupChangedCoroutine) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                if (new UpdateHideablePkgsAction(fragment).invoke(this) == suspended) {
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
