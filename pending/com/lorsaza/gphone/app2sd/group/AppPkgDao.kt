package com.lorsaza.gphone.app2sd.group

import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import unnamed.AppContext
import unnamed.AppItem
import unnamed.DeviceChecks
import unnamed.ItemCounter
import unnamed.MainApp

abstract class AppPkgDao : ItemCounter<AppItem>() {
    abstract suspend fun countPkgs(): Int

    abstract suspend fun deletePkgsByIds(ids: java.util.ArrayList<Long>): Int

    abstract suspend fun findPkgByName(name: String): AppItem?

    abstract suspend fun getAllPkgs(): List<AppItem>

    /**
     * Returns the updated count plus inserts whose size is not -1; deletions are not counted.
     */
    internal suspend fun UpdateInsertDeletePkgs(
        updList: List<AppItem>, insList: List<AppItem>, delList: List<AppItem>
    ): Int {
        var total = if (updList.isNotEmpty()) countAll(updList) else 0
        if (insList.isNotEmpty()) {
            total += sizesOf(insList).count { it != -1L }
        }
        // Ids are gathered so all deletions go through one batch call.
        val delIds = java.util.ArrayList<Long>()
        for (pkg in delList) {
            delIds.add(pkg.id)
        }
        if (delIds.isNotEmpty()) {
            deletePkgs(delIds)
        }
        return total
    }

    /**
     * Package rows go first, then their sizes, then history only when supported and enabled in
     * prefs.
     */
    suspend fun deletePkgs(ids: java.util.ArrayList<Long>) {
        deletePkgsByIds(ids)
        val db = MyAppsDb.db
        db.getAppSizeDao().deleteSizesOfPkgs(ids)
        // The outer check avoids fetching the history DAO on devices without support.
        if (DeviceChecks.supportsSizeHistory()) {
            val historyDao = db.getAppSizeHistoryDao()
            val app = AppContext.get() as MainApp
            if (DeviceChecks.supportsSizeHistory() && PrefWnd.isSizeHistoryEnabled(app)) {
                historyDao.deleteHistoryOfPkgs(ids)
            }
        }
    }

    abstract suspend fun loadPkgsToSync(): List<AppItem>
}
