package com.lorsaza.gphone.app2sd.root;

import android.content.Context;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Schedules a root move of the given apps through RootBatchHandleAppsWorker (requestToMoveApps),
 * after the given delay.
 */
public final class MoveAppsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long moveDelayMs;
    public final Context context;
    public final int cmd;
    public final ArrayList<String> pkgNames;
    public final ArrayList<String> appNames;
    public final boolean moveToSd;
    public final boolean secondaryLocation;
    public int label;

    public MoveAppsCoroutine(final long moveDelayMs, final Context context, final int cmd, final ArrayList<String> pkgNames,
            final ArrayList<String> appNames, final boolean moveToSd, final boolean secondaryLocation,
            final Continuation<? super MoveAppsCoroutine> completion) {
        super(2, (Continuation<Object>) completion);
        this.moveDelayMs = moveDelayMs;
        this.context = context;
        this.cmd = cmd;
        this.pkgNames = pkgNames;
        this.appNames = appNames;
        this.moveToSd = moveToSd;
        this.secondaryLocation = secondaryLocation;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new MoveAppsCoroutine(moveDelayMs, context, cmd, pkgNames, appNames, moveToSd, secondaryLocation,
                (Continuation<? super MoveAppsCoroutine>) completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        return ((MoveAppsCoroutine) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                if (RequestToMoveAppsKt.requestToMoveApps(moveDelayMs, context, cmd, pkgNames, appNames, moveToSd,
                        secondaryLocation, this) == suspended) {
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
