/*
 * Records cache-cleaner data in two tables, size history and then general history. Each write runs
 * on the IO dispatcher, and only on Android 14 or later with size history enabled in the
 * preferences.
 */
package com.lorsaza.gphone.app2sd.group

import android.content.Context
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DeviceChecks

suspend fun addDataByCacheCleanerCoroutine(context: Context) {
	val db = MyAppsDb.getDatabase()
	// Both writes share this one timestamp, so their records carry the same snapshot time.
	val snapTime = System.currentTimeMillis()

	val sizeHistoryDao = db.getSizeHistoryDao()
	if (DeviceChecks.isAndroid14OrLater() && PrefWnd.isSizeHistEnabled(context)) {
		withContext(Dispatchers.IO) {
			AddDataByCacheCleanerAction(sizeHistoryDao, context, snapTime).run()
		}
	}

	val historyDao = db.getHistoryDao()
	if (DeviceChecks.isAndroid14OrLater() && PrefWnd.isSizeHistEnabled(context)) {
		withContext(Dispatchers.IO) {
			unnamed.AddDataByCacheCleanerAction(historyDao, context, snapTime)()
		}
	}
}
