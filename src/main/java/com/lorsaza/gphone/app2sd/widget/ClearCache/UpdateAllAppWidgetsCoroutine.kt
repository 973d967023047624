/*
 * Refreshes every clear-cache widget instance on the IO dispatcher. The shared updatePending flag
 * stays set for the whole time this work runs.
 */
package com.lorsaza.gphone.app2sd.widget.ClearCache

import android.appwidget.AppWidgetManager
import android.content.Context
import kotlinx.coroutines.withContext
import unnamed.AppDispatchers
import unnamed.Base64Encoder

suspend fun Context.updateAllAppWidgetsCoroutine(force: Boolean) {
    WidgetClearCacheProvider.updatePending = true
    try {
        withContext(AppDispatchers.io) {
            val sTmpAppWidgetIds = Base64Encoder.getAppWidgetIds(this@updateAllAppWidgetsCoroutine, WidgetClearCacheProvider::class.java)
            // When no widget ids are found, nothing is refreshed.
            if (sTmpAppWidgetIds != null) {
                val manager = AppWidgetManager.getInstance(this@updateAllAppWidgetsCoroutine)
                WidgetClearCacheProvider.refreshWidgets(this@updateAllAppWidgetsCoroutine, manager, sTmpAppWidgetIds, force)
            }
        }
    } finally {
        // The finally block clears the flag even if the lookup or the refresh throws, or if the
        // coroutine is cancelled.
        WidgetClearCacheProvider.updatePending = false
    }
}
