/*
 * Base DAO for package rows, built on ItemCounter. Subclasses supply the queries, and the concrete
 * methods combine them for a sync pass. UpdateInsertDeletePkgs counts the updated rows and the
 * inserted rows, then removes deleted packages through deletePkgs. deletePkgs also clears the
 * packages' size rows and, on Android 10 or later with history enabled, their history.
 */
package com.lorsaza.gphone.app2sd.group

import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import unnamed.CoreApp
import unnamed.AppItem
import unnamed.DeviceChecks
import unnamed.ItemCounter
import unnamed.MainApp

abstract class AppPkgDao : ItemCounter<AppItem>() {
    abstract suspend fun countPkgs(): Int

    abstract suspend fun deletePkgsByIds(ids: java.util.ArrayList<Long>): Int

    abstract suspend fun findPkgByName(name: String): AppItem?

    abstract suspend fun getAllPkgs(): List<AppItem>

    internal suspend fun UpdateInsertDeletePkgs(
        updList: List<AppItem>, insList: List<AppItem>, delList: List<AppItem>
    ): Int {
        // The total starts from countAll for updates and is 0 when there are none.
        var total = if (updList.isNotEmpty()) countAll(updList) else 0
        if (insList.isNotEmpty()) {
            // Only inserts whose size is not -1 count; for example, sizes [5, -1, 7] add 2.
            total += sizesOf(insList).count { it != -1L }
        }
        // Only ids are needed for deletion; an empty delList skips deletePkgs entirely.
        val delIds = java.util.ArrayList<Long>()
        for (pkg in delList) {
            delIds.add(pkg.id)
        }
        if (delIds.isNotEmpty()) {
            deletePkgs(delIds)
        }
        // Deleted packages are not included in the returned total.
        return total
    }

    /**
     * Package rows go first, then their group links, then history only when supported and enabled in
     * prefs.
     */
    suspend fun deletePkgs(ids: java.util.ArrayList<Long>) {
        deletePkgsByIds(ids)
        val db = MyAppsDb.getDatabase()
        db.getAppSizeDao().deleteByPids(ids)
        if (DeviceChecks.isAndroid10OrLater()) {
            val historyDao = db.getSizeHistoryDao()
            val app = CoreApp.getInstance() as MainApp
            if (DeviceChecks.isAndroid10OrLater() && PrefWnd.isSizeHistEnabled(app)) {
                historyDao.deleteHistoryOfPkgs(ids)
            }
        }
    }

    abstract suspend fun loadPkgsToSync(): List<AppItem>
}
