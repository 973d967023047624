package com.lorsaza.gphone.app2sd.group

import android.content.Context

/**
 * Snapshots current app sizes if the snapshot interval check passes.
 *
 * @receiver the DAO that records the app sizes.
 */
internal suspend fun AppSizeHistoryDao.addDataByCacheChecker(appContext: Context, timestamp: Long) {
    trimHistory(MyAppsDb.getDatabase())
    // Interval is 5 * 60 * 1000 = 300000 ms (five minutes); trimming above runs even when skipped.
    if (!shouldSnapshot(5 * 60 * 1000L, appContext)) {
        return
    }
    // The result does not decide whether the snapshot is taken here.
    isRecordEnabled(appContext)
    addApps(appContext, 2, timestamp)
}
