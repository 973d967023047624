/*
 * Refreshes every freeze widget instance on the IO dispatcher while the provider's updatesPaused
 * flag is set.
 */
package com.lorsaza.gphone.app2sd.widget.FreezeApps

import android.appwidget.AppWidgetManager
import android.content.Context
import kotlinx.coroutines.withContext
import unnamed.AppDispatchers
import unnamed.Base64Encoder

suspend fun UpdateAllAppWidgetsByWorker(context: Context) {
    WidgetFreezeAppsProvider.updatesPaused = true
    try {
        withContext(AppDispatchers.io) {
            val appIds = Base64Encoder.getAppWidgetIds(context, WidgetFreezeAppsProvider::class.java)
            // A null id array means no widget is refreshed.
            if (appIds != null) {
                WidgetFreezeAppsProvider.updateAppWidgets(
                    context, AppWidgetManager.getInstance(context), appIds
                )
            }
        }
    } finally {
        // This runs in finally, so the flag is cleared even if the update throws or the coroutine
        // is cancelled.
        WidgetFreezeAppsProvider.updatesPaused = false
    }
}
