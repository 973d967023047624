package com.lorsaza.gphone.app2sd.widget.ClearCache;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import unnamed.auc;
import unnamed.gbo;
import unnamed.ns;

@gbo(c = "com.lorsaza.gphone.app2sd.widget.ClearCache.WidgetClearCacheProvider$Companion", f = "WidgetClearCacheProvider.kt", l = {179, 186}, m = "_UpdateWidgets")
public final class UpdateWidgetsContinuation extends auc {
    public AppWidgetManager appWidgetManager;
    public int[] appWidgetIds;
    public WidgetClearCacheProvider.Companion companion;
    public Context context;
    public int label;
    public boolean needsRefresh;
    public final WidgetClearCacheProvider.Companion outer;
    public Object resultValue;

    public UpdateWidgetsContinuation(WidgetClearCacheProvider.Companion companion, ns<? super UpdateWidgetsContinuation> continuation) {
        super((ns) continuation);
        this.outer = companion;
    }

    @Override
    public final Object 鸆(Object obj) {
        this.resultValue = obj;
        this.label |= Integer.MIN_VALUE;
        WidgetClearCacheProvider.Companion companion = this.outer;
        int i = 2 ^ 0;
        // Re-enters refreshWidgets with only this object and null/false placeholders. Anything
        // needed after resuming must already be stored in these fields.
        return WidgetClearCacheProvider.Companion.refreshWidgets(companion, null, null, null, false, this);
    }
}
