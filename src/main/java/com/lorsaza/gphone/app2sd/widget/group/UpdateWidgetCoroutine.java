/*
 * Redraws a single widget as a suspendable job that captures the context, manager and id at
 * construction. create clones those onto a new continuation, invoke runs the clone, and
 * invokeSuspend passes everything to WidgetUpdater.updateWidget. It has no suspension points and
 * does nothing besides that one redraw.
 */
package com.lorsaza.gphone.app2sd.widget.group;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   f = "WidgetGroupProvider.kt",
   l = {},
   m = "invokeSuspend",
   c = "com.lorsaza.gphone.app2sd.widget.group.WidgetGroupProvider$Companion$UpdateAppWidget$1"
)
public final class UpdateWidgetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Context context;
   public final AppWidgetManager appWidgetManager;
   // Id of the one widget whose RemoteViews are rebuilt.
   public final int appWidgetId;

   public UpdateWidgetCoroutine(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
         Continuation<? super UpdateWidgetCoroutine> completion) {
      super(2, (Continuation) completion);
      this.context = context;
      this.appWidgetManager = appWidgetManager;
      this.appWidgetId = appWidgetId;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // value is ignored; each launch gets its own instance, so a finished instance is never
      // resumed again.
      return (Continuation<Unit>) (Continuation) new UpdateWidgetCoroutine(this.context, this.appWidgetManager, this.appWidgetId, (Continuation) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((UpdateWidgetCoroutine) (Continuation) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resume is rethrown before the redraw.
      ResultKt.throwOnFailure(result);
      int widgetId = this.appWidgetId;
      // There is no catch here, so an error from loading settings or pushing the views propagates
      // to whatever launched this coroutine.
      WidgetGroupProvider.WidgetUpdater.updateWidget(this.context, this.appWidgetManager, widgetId);
      return Unit.INSTANCE;
   }
}
