/*
 * Moves each widget's stored settings from its old id to the new id the system assigned after a
 * restore, then redraws every widget of this provider. onRestored runs it on the io dispatcher.
 * updateAll rewrites the preferences first, then getWidgetIds lists the current ids. Each of those
 * ids is marked restore-completed and then rebuilt through updateWidget, with a log message per
 * widget.
 */
package com.lorsaza.gphone.app2sd.widget.group;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import androidx.core.os.BundleKt;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import unnamed.LogFileManager;

@DebugMetadata(
   f = "WidgetGroupProvider.kt",
   l = {},
   m = "invokeSuspend",
   c = "com.lorsaza.gphone.app2sd.widget.group.WidgetGroupProvider$onRestored$1"
)
public final class RestoreWidgetsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   // applicationContext serves preferences and AppWidgetManager, while context is the receiver's
   // own context and is only handed to updateWidget.
   public final Context applicationContext;
   public final int[] oldWidgetIds;
   public final int[] newWidgetIds;
   public final Context context;

   public RestoreWidgetsCoroutine(Context applicationContext, int[] oldWidgetIds, int[] newWidgetIds, Context context,
         Continuation<? super RestoreWidgetsCoroutine> completion) {
      super(2, (Continuation) completion);
      this.applicationContext = applicationContext;
      this.oldWidgetIds = oldWidgetIds;
      this.newWidgetIds = newWidgetIds;
      this.context = context;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new RestoreWidgetsCoroutine(this.applicationContext, this.oldWidgetIds, this.newWidgetIds, this.context, (Continuation) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((RestoreWidgetsCoroutine) (Object) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Context appContext = this.applicationContext;
      // This sits outside the try, so a failed resume still propagates instead of being swallowed
      // below.
      ResultKt.throwOnFailure(result);

      // Any throwable from the remap or the redraw is dropped, so a failure part-way leaves the
      // remaining widgets unchanged without crashing the receiver.
      try {
         WidgetGroupSettings.SettingsStore.updateAll(appContext, this.oldWidgetIds, this.newWidgetIds);
         int[] widgetIds = WidgetGroupProvider.WidgetUpdater.getWidgetIds(appContext);
         // getWidgetIds already returns null when there are none; the length test also covers an
         // empty array.
         if (widgetIds != null && widgetIds.length != 0) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
            Pair[] pairs = new Pair[1];
            // This is the platform's OPTION_APPWIDGET_RESTORE_COMPLETED key; one bundle instance
            // is shared by every id.
            pairs[0] = new Pair<>("appWidgetRestoreCompleted", Boolean.TRUE);
            Bundle options = BundleKt.bundleOf(pairs);

            for (int widgetId : widgetIds) {
               appWidgetManager.updateAppWidgetOptions(widgetId, options);
            }

            // Every widget gets the restore option before any view is rebuilt, so all of them are
            // marked even if a later updateWidget call throws.
            for (int widgetId : widgetIds) {
               WidgetGroupProvider.WidgetUpdater.updateWidget(this.context, appWidgetManager, widgetId);
               // A per-widget message goes to LogFileManager.isLogEnabled; its return value is not
               // used.
               LogFileManager.isLogEnabled(appContext, "widget #" + widgetId + " settings restored");
            }
         }
      } catch (Throwable ignored) {
      }

      return Unit.INSTANCE;
   }
}
