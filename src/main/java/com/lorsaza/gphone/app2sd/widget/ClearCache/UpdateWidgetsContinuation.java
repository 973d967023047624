/*
 * Keeps the locals of the clear-cache provider's widget refresh in fields while the coroutine is
 * suspended: manager, widget ids, context, companion and the needsRefresh flag. On resumption,
 * invokeSuspend records the outcome in resultValue and sets the top bit of label. It then calls
 * refreshWidgets again with null arguments and false, plus this object, which holds the saved
 * values.
 */
package com.lorsaza.gphone.app2sd.widget.ClearCache;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.widget.ClearCache.WidgetClearCacheProvider$Companion", f = "WidgetClearCacheProvider.kt", l = {179, 186}, m = "_UpdateWidgets")
public final class UpdateWidgetsContinuation extends ContinuationImpl {
    public AppWidgetManager appWidgetManager;
    public int[] appWidgetIds;
    public WidgetClearCacheProvider.Companion companion;
    public Context context;
    public int label;
    public boolean needsRefresh;
    public final WidgetClearCacheProvider.Companion outer;
    public Object resultValue;

    public UpdateWidgetsContinuation(WidgetClearCacheProvider.Companion companion, Continuation<? super UpdateWidgetsContinuation> continuation) {
        super((Continuation) continuation);
        this.outer = companion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.label |= Integer.MIN_VALUE;
        WidgetClearCacheProvider.Companion companion = this.outer;
        return companion.refreshWidgets(null, null, null, false, this);
    }
}
