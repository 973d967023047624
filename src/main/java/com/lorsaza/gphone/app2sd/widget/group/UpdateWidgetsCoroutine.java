/*
 * Redraws, in array order, every widget id that onUpdate receives by calling
 * WidgetUpdater.updateWidget for each one. The create and invoke pair copies the captured ids,
 * context and manager into a fresh instance bound to the given continuation. invokeSuspend has no
 * suspension points, so it runs to completion in one step.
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
   c = "com.lorsaza.gphone.app2sd.widget.group.WidgetGroupProvider$onUpdate$1"
)
public final class UpdateWidgetsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int[] appWidgetIds;
   public final Context context;
   public final AppWidgetManager appWidgetManager;

   // The parameter order (manager, context, completion, ids) differs from the field order, and
   // create must pass arguments in this same order.
   public UpdateWidgetsCoroutine(AppWidgetManager appWidgetManager, Context context, Continuation completion, int[] appWidgetIds) {
      super(2, completion);
      this.appWidgetIds = appWidgetIds;
      this.context = context;
      this.appWidgetManager = appWidgetManager;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new UpdateWidgetsCoroutine(this.appWidgetManager, this.context, completion, this.appWidgetIds);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((UpdateWidgetsCoroutine) (Object) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);

      // An empty array redraws nothing; an exception on one id ends the loop, and the later ids
      // keep their old views.
      for (int widgetId : this.appWidgetIds) {
         WidgetGroupProvider.WidgetUpdater.updateWidget(this.context, this.appWidgetManager, widgetId);
      }

      return Unit.INSTANCE;
   }
}
