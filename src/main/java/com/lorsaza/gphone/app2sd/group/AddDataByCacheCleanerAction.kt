package com.lorsaza.gphone.app2sd.group

import android.content.Context

/**
 * Adds size data on behalf of the cache cleaner.
 */
class AddDataByCacheCleanerAction(
    private val dao: AppSizeHistoryDao,
    private val context: Context,
    private val timestamp: Long
) {

    suspend fun run() {
        val db = MyAppsDb.getDatabase()
        // History is trimmed even when no snapshot follows.
        dao.trimHistory(db)
        // 300_000 ms is 5 minutes.
        if (!dao.shouldSnapshot(300_000/* 5 min */, context)) {
            return
        }
        dao.isRecordEnabled(context)
        dao.addApps(context, 1, timestamp)
    }
}
