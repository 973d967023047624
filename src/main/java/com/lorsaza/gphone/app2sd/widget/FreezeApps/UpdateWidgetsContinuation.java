/*
 * Holds the suspension state of the companion's widget update call, which has two suspension
 * points. Between them, the fields keep the widget manager, context and widget ids, along with the
 * resume value and a label. invokeSuspend calls updateAppWidgets again with this object.
 */
package com.lorsaza.gphone.app2sd.widget.FreezeApps;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Suspension state of WidgetFreezeAppsProvider.Companion._UpdateWidgets.
@DebugMetadata(c = "com.lorsaza.gphone.app2sd.widget.FreezeApps.WidgetFreezeAppsProvider$Companion", f = "WidgetFreezeAppsProvider.kt", l = {165,
        172}, m = "_UpdateWidgets")
public final class UpdateWidgetsContinuation extends ContinuationImpl {
    public Object result;
    public WidgetFreezeAppsProvider.Companion owner;
    // The widget manager, context and id array are kept here so the call can continue after it
    // resumes.
    public AppWidgetManager appWidgetManager;
    public Context context;
    // Tracks which of the two suspension points was reached.
    public int label;
    public int[] appWidgetIds;
    public final WidgetFreezeAppsProvider.Companion companion;

    public UpdateWidgetsContinuation(WidgetFreezeAppsProvider.Companion companion, Continuation<? super UpdateWidgetsContinuation> completion) {
        super((Continuation) completion);
        this.companion = companion;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resumed value is stored before re-entry so the call can read it from this object.
        this.result = result;
        // Setting the sign bit is the usual coroutine marker that this is a resumption, not a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        // Only this object is passed; the three values the call needs are the ones kept in this
        // object's fields.
        return this.companion.updateAppWidgets(null, null, null, this);
    }
}
