/*
 * A two-argument suspend lambda that builds the app group list from the database's device DAO and
 * posts it to the view model's apps holder. It does not suspend. The work runs entirely inside
 * invokeSuspend, which returns true once the list is posted. create makes a fresh lambda for the
 * same view model, and invoke runs that lambda at once.
 */
package com.lorsaza.gphone.app2sd.widget.FreezeApps;

import com.lorsaza.gphone.app2sd.group.MyAppsDb;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import unnamed.AppGroup;

// Loads the app group list into the view model's adapter.
@DebugMetadata(c = "com.lorsaza.gphone.app2sd.widget.FreezeApps.WidgetFreezeAppsConfWnd$MyViewModel$__ReLoad$bSuccess$1", f = "WidgetFreezeAppsConfWnd.kt", l = {}, m = "invokeSuspend")
public final class ReLoadSuccessCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WidgetFreezeAppsConfWnd.AppListViewModel viewModel;

    public ReLoadSuccessCoroutine(WidgetFreezeAppsConfWnd.AppListViewModel viewModel, Continuation<? super ReLoadSuccessCoroutine> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the step before failed, this rethrows the failure before any database work is done.
        ResultKt.throwOnFailure(result);
        ArrayList list = AppGroup.AppGroupLoader.createGroupList(MyAppsDb.Companion.getDatabase().getDeviceDao());
        // postValue hands the list over without requiring the caller's thread to be the main
        // thread.
        this.viewModel.getApps().postValue(list);
        return Boolean.TRUE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each call gives a new lambda bound to the same view model, so each launch has its own
        // state.
        return (Continuation<Unit>) (Continuation) new ReLoadSuccessCoroutine(this.viewModel, (Continuation) completion);
    }

    // The scope argument is not used beyond the cast. The value returned by invokeSuspend is
    // dropped, and true is returned directly.
    @Override
    public final Object invoke(Object scope, Object completion) {
        ((ReLoadSuccessCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        return Boolean.TRUE;
    }
}
