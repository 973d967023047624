/*
 * Stores the locals of the find-apps widget updater's updateWidgets coroutine while it is
 * suspended: manager, widget ids, context and updater. When resumed, invokeSuspend records the
 * outcome in result and sets the top bit of label. It then calls updateWidgets again with null
 * arguments and this object, which carries the saved values.
 */
package com.lorsaza.gphone.app2sd.widget.FindApps;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.widget.FindApps.WidgetFindAppsProvider$Companion", f = "WidgetFindAppsProvider.kt", l = {119}, m = "_UpdateWidgets")
public final class FindAppsUpdateWidgetsContinuation extends ContinuationImpl {
    public AppWidgetManager appWidgetManager;
    public int[] appWidgetIds;
    public WidgetFindAppsProvider.WidgetUpdater companion;
    public Context context;
    public int label;
    public final WidgetFindAppsProvider.WidgetUpdater outer;
    public Object result;

    public FindAppsUpdateWidgetsContinuation(WidgetFindAppsProvider.WidgetUpdater companion, Continuation<? super FindAppsUpdateWidgetsContinuation> continuation) {
        super((Continuation) continuation);
        this.outer = companion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.updateWidgets(null, null, null, this);
    }
}
