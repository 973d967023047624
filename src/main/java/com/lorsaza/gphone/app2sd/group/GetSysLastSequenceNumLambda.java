/*
 * Suspend lambda that reads a ChangedPackages record for the captured PackageManager and $uid and
 * returns a sequence number as an Integer. create passes both captured values to a new instance,
 * and invoke runs that instance's body at once; the body has no suspension point, so invokeSuspend
 * returns the result directly.
 */
package com.lorsaza.gphone.app2sd.group;

import android.content.pm.ChangedPackages;
import android.content.pm.PackageManager;

import unnamed.AndroidApi;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.MyAppsDb$Companion$_GetSysLastSequenceNum$2", f = "MyAppsDb.kt", l = {}, m = "invokeSuspend")
public final class GetSysLastSequenceNumLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PackageManager $packageManager;
    public final int $uid;

    public GetSysLastSequenceNumLambda(PackageManager packageManager, int uid, Continuation<? super GetSysLastSequenceNumLambda> continuation) {
        super(2, (Continuation) continuation);
        this.$packageManager = packageManager;
        this.$uid = uid;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a fresh instance bound to the given continuation and starts its body
        // with Unit as the resume value.
        return ((GetSysLastSequenceNumLambda) (Object) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GetSysLastSequenceNumLambda(this.$packageManager, this.$uid, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Passes the captured PackageManager and $uid to AndroidApi.getChangedPackages; its result
        // may be null, which the next line checks.
        ChangedPackages changedPackages = AndroidApi.getChangedPackages(this.$packageManager, this.$uid);
        int sequenceNumber = changedPackages != null ? changedPackages.getSequenceNumber() : this.$uid;
        // Boxed because invokeSuspend returns Object.
        return new Integer(sequenceNumber);
    }
}
