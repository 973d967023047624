package com.lorsaza.gphone.app2sd.SizeHistory;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import unnamed.KeyIndex;

/**
 * The coroutine that rebuilds the app-size list of SizeHistoryFragment3 from a size history:
 * it runs SortedAppPkgUpdater.update, which may suspend while the packages are sorted.
 */
public final class ItemsUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SizeHistoryFragment3 fragment;
    public final KeyIndex sizeHistory;
    public int label;

    public ItemsUpdateTask(SizeHistoryFragment3 fragment, KeyIndex sizeHistory, Continuation<? super ItemsUpdateTask> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
        this.sizeHistory = sizeHistory;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ItemsUpdateTask) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ItemsUpdateTask(fragment, sizeHistory, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        if (label == 0) {
            ResultKt.throwOnFailure(result);
            label = 1;
            Object value = new SortedAppPkgUpdater(fragment, sizeHistory).update(this);
            if (value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return value;
            }
        }
        else {
            // Resumed after update suspended.
            ResultKt.throwOnFailure(result);
        }
        return Unit.INSTANCE;
    }
}
