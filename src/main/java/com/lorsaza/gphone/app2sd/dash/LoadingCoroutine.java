package com.lorsaza.gphone.app2sd.dash;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Runs when the hide apps view model starts loading: the app views are updated on the main
 * thread (ViewCreatedRefresher).
 */
public final class LoadingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HideAppsFrg fragment;
    public int label;

    public LoadingCoroutine(HideAppsFrg fragment, Continuation<? super LoadingCoroutine> completion) {
        super(2, (Continuation<Object>) completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LoadingCoroutine(fragment, (Continuation<? super LoadingCoroutine>) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadingCoroutine) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                if (new ViewCreatedRefresher(fragment).invoke(this) == suspended) {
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
