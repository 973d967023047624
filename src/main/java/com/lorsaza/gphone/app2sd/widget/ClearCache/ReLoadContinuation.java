/*
 * Holds the suspended state of the view model's reload coroutine. When the coroutine framework
 * resumes it, invokeSuspend stores the step's outcome in resultValue, sets the top bit of label,
 * and calls ReLoadCoroutine again with this same object. That object carries label, resultValue
 * and viewModel back into the method.
 */
package com.lorsaza.gphone.app2sd.widget.ClearCache;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.widget.ClearCache.WidgetClearCacheConfWnd$MyViewModel", f = "WidgetClearCacheConfWnd.kt", l = {240}, m = "__ReLoad")
public final class ReLoadContinuation extends ContinuationImpl {
    public int label;
    public final WidgetClearCacheConfWnd.GroupViewModel outer;
    public Object resultValue;
    public WidgetClearCacheConfWnd.GroupViewModel viewModel;

    public ReLoadContinuation(WidgetClearCacheConfWnd.GroupViewModel groupViewModel, Continuation<? super ReLoadContinuation> continuation) {
        super((Continuation) continuation);
        this.outer = groupViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.ReLoadCoroutine(this);
    }
}
