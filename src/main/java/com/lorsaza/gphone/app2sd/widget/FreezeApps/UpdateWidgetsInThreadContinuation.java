/*
 * Holds the suspension state of the companion's threaded widget update call, which has one
 * suspension point inside a loop over widget ids. Between resumptions, the fields keep the loop
 * position, the id count, the widget manager, the context and the id array. invokeSuspend calls
 * updateWidgetIds again with this object.
 */
package com.lorsaza.gphone.app2sd.widget.FreezeApps;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Suspension state of WidgetFreezeAppsProvider.Companion._UpdateWidgetsInThread.
@DebugMetadata(c = "com.lorsaza.gphone.app2sd.widget.FreezeApps.WidgetFreezeAppsProvider$Companion", f = "WidgetFreezeAppsProvider.kt", l = 191, m = "_UpdateWidgetsInThread")
public final class UpdateWidgetsInThreadContinuation extends ContinuationImpl {
    /**
     * count and index keep the number of ids and the current position, so the loop can continue
     * where it stopped.
     */
    public int count;
    public WidgetFreezeAppsProvider.Companion owner;
    public int index;
    public AppWidgetManager appWidgetManager;
    public Context context;
    public Object result;
    /**
     * The ids being walked, kept with the manager and context across suspension.
     */
    public int[] appWidgetIds;
    public int label;
    public final WidgetFreezeAppsProvider.Companion companion;

    public UpdateWidgetsInThreadContinuation(WidgetFreezeAppsProvider.Companion companion, Continuation<? super UpdateWidgetsInThreadContinuation> continuation) {
        super((Continuation) continuation);
        this.companion = companion;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resumed value is stored so the call can read it from this object when it re-enters.
        this.result = result;
        // Setting the sign bit is the usual coroutine marker that this object is resuming a call,
        // not starting one.
        this.label |= Integer.MIN_VALUE;
        // This object goes in as the last argument; the others are null.
        return this.companion.updateWidgetIds(null, null, null, this);
    }
}
