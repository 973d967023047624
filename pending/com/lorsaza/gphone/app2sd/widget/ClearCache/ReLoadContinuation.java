package com.lorsaza.gphone.app2sd.widget.ClearCache;

import unnamed.auc;
import unnamed.gbo;
import unnamed.ns;

@gbo(c = "com.lorsaza.gphone.app2sd.widget.ClearCache.WidgetClearCacheConfWnd$MyViewModel", f = "WidgetClearCacheConfWnd.kt", l = {240}, m = "__ReLoad")
public final class ReLoadContinuation extends auc {
    public int label;
    public final WidgetClearCacheConfWnd.GroupViewModel outer;
    public Object resultValue;
    public WidgetClearCacheConfWnd.GroupViewModel viewModel;

    public ReLoadContinuation(WidgetClearCacheConfWnd.GroupViewModel groupViewModel, ns<? super ReLoadContinuation> continuation) {
        super((ns) continuation);
        this.outer = groupViewModel;
    }

    @Override
    public final Object 鸆(Object obj) {
        this.resultValue = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters __ReLoad with this object as its only state.
        return WidgetClearCacheConfWnd.GroupViewModel.__ReLoad(this.outer, this);
    }
}
