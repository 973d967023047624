/*
 * Trims stored history first. Then, only if shouldSnapshot allows, it adds an app snapshot at
 * snapTime and deletes records older than the computed cutoff.
 */
package com.lorsaza.gphone.app2sd.group

import android.content.Context
import java.util.Calendar

suspend fun addDataByUpdateWorkerCoroutine(sizeHistDao: AppSizeHistoryDao, context: Context, snapTime: Long) {
	sizeHistDao.apply {
		val db = MyAppsDb.getDatabase()
		trimHistory(db)

		if (!shouldSnapshot(300000L, context)) {
			return
		}
		isRecordEnabled(context)
		addApps(context, 3, snapTime)

		// drop records older than the start of the day 30 days ago
		val before = Calendar.getInstance().apply {
			// For example, a run at 15:20 gives the midnight that began the day 30 days earlier.
			add(Calendar.DAY_OF_YEAR, -30)
			set(Calendar.HOUR_OF_DAY, 0)
			set(Calendar.MINUTE, 0)
			set(Calendar.SECOND, 0)
			set(Calendar.MILLISECOND, 0)
		}
		deleteOlderThan(before.timeInMillis - 1L)
	}
}
