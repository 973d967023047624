package com.lorsaza.gphone.app2sd.group

import android.content.Context

/**
 * Snapshots current app sizes if the snapshot interval check passes and
 * [isRecordEnabled] returns false.
 *
 * @receiver the DAO that records the app sizes.
 */
internal suspend fun AppSizeHistoryDao.addDataWhenRefresh(appContext: Context) {
    trimHistory(MyAppsDb.getDatabase())
    if (!shouldSnapshot(5 * 60 * 1000L, appContext)) {
        return
    }
    // Unlike addDataByCacheChecker, a true result here skips the snapshot entirely.
    if (isRecordEnabled(appContext)) {
        return
    }
    addApps(appContext, 0)
}
