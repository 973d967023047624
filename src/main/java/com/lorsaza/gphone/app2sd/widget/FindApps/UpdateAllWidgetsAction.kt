/*
 * Re-renders the find-apps widgets whose ids the lookup returns, using
 * WidgetFindAppsProvider.updateWidgets.
 */
package com.lorsaza.gphone.app2sd.widget.FindApps

import android.appwidget.AppWidgetManager
import android.content.Context
import unnamed.Base64Encoder

class UpdateAllWidgetsAction(
    private val context: Context,
) {
    suspend fun run() {
        val widgetIds = Base64Encoder.getAppWidgetIds(context, WidgetFindAppsProvider::class.java)
        // A null id array means no update is sent to the widget manager.
        if (widgetIds != null) {
            val widgetManager = AppWidgetManager.getInstance(context)
            WidgetFindAppsProvider.updateWidgets(context, widgetManager, widgetIds)
        }
    }
}
