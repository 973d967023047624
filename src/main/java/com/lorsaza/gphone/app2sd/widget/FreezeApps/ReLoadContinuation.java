/*
 * Holds the suspension state of the view model's reload call. It stores the value it is resumed
 * with and a label, and invokeSuspend calls loadAppsIfNeeded again with this object.
 */
package com.lorsaza.gphone.app2sd.widget.FreezeApps;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Suspension state of WidgetFreezeAppsConfWnd.MyViewModel.__ReLoad.
@DebugMetadata(c = "com.lorsaza.gphone.app2sd.widget.FreezeApps.WidgetFreezeAppsConfWnd$MyViewModel", f = "WidgetFreezeAppsConfWnd.kt", l = 236, m = "__ReLoad")
public final class ReLoadContinuation extends ContinuationImpl {
    public WidgetFreezeAppsConfWnd.AppListViewModel ownerViewModel;
    /**
     * Value or failure passed in when the suspended call resumes.
     */
    public Object result;
    /**
     * Tracks which suspension point the call had reached.
     */
    public int label;
    public final WidgetFreezeAppsConfWnd.AppListViewModel viewModel;

    public ReLoadContinuation(WidgetFreezeAppsConfWnd.AppListViewModel viewModel, Continuation<? super ReLoadContinuation> completion) {
        super((Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label is the usual coroutine marker that this object is resuming
        // a suspended call rather than starting a new one.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.loadAppsIfNeeded(this);
    }
}
