/*
 * Runs the background body of the reload. It builds the app group list from the device table of
 * the app database and posts it through the view model's groups holder. create makes a fresh
 * instance bound to the same view model for each coroutine run, and invoke builds that instance
 * and runs it at once.
 */
package com.lorsaza.gphone.app2sd.widget.ClearCache;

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

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.widget.ClearCache.WidgetClearCacheConfWnd$MyViewModel$__ReLoad$bSuccess$1", f = "WidgetClearCacheConfWnd.kt", l = {}, m = "invokeSuspend")
public final class ReLoadSuccessAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WidgetClearCacheConfWnd.GroupViewModel viewModel;

    public ReLoadSuccessAction(WidgetClearCacheConfWnd.GroupViewModel groupViewModel, Continuation<? super ReLoadSuccessAction> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = groupViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ReLoadSuccessAction) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        // The value returned by invokeSuspend is not passed on, so callers of invoke get
        // Boolean.TRUE whatever happened.
        return Boolean.TRUE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ReLoadSuccessAction(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any database work starts.
        ResultKt.throwOnFailure(obj);
        ArrayList groups = AppGroup.AppGroupLoader.createGroupList(MyAppsDb.Companion.getDatabase().getDeviceDao());
        this.viewModel.getGroups().postValue(groups);
        return Boolean.TRUE;
    }
}
