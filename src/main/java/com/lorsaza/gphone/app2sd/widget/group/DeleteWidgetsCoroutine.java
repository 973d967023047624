/*
 * Erases the stored preferences of every widget id it is given, as a suspendable job that
 * WidgetGroupProvider.onDeleted builds from the removed ids and the application context. create
 * copies those captured values into a fresh instance bound to a new continuation, and invoke runs
 * that copy. invokeSuspend has no suspension points, so it finishes in one step.
 */
package com.lorsaza.gphone.app2sd.widget.group;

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
   c = "com.lorsaza.gphone.app2sd.widget.group.WidgetGroupProvider$onDeleted$1"
)
public final class DeleteWidgetsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int[] widgetIds;
   public final Context context;

   public DeleteWidgetsCoroutine(int[] widgetIds, Context context, Continuation<? super DeleteWidgetsCoroutine> completion) {
      // The arity 2 matches the Function2 shape (scope, continuation) that the coroutine launcher
      // calls.
      super(2, (Continuation) completion);
      this.widgetIds = widgetIds;
      this.context = context;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new DeleteWidgetsCoroutine(this.widgetIds, this.context, (Continuation) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((DeleteWidgetsCoroutine) (Object) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A resume carrying a failure is rethrown here before any preference is touched.
      ResultKt.throwOnFailure(result);

      for (int widgetId : this.widgetIds) {
         Context ctx = this.context;
         // load is used here only so the object carries widgetId, because removeFromPrefs builds
         // every key from it; for id 7 it removes i7, g7, f7, b7, n7 and t7.
         WidgetGroupSettings.removeFromPrefs(WidgetGroupSettings.SettingsStore.load(ctx, widgetId), ctx);
      }

      return Unit.INSTANCE;
   }
}
