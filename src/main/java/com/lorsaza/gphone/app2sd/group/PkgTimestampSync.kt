/*
 * Rebuilds package-to-group links from a list of name pairs. The first element of each pair is
 * looked up as an existing AppGroup, or inserted as a new one, which yields a map from name to id.
 * Existing size rows are then cleared, and _ImportPkg2Groups runs inside one Room transaction with
 * that map and a fresh Counter. It returns true whenever no exception is thrown.
 */
package com.lorsaza.gphone.app2sd.group

import androidx.collection.MutableObjectLongMap
import androidx.room.withTransaction
import unnamed.AppGroup
import unnamed.BaseConstantsHolder
import unnamed.Counter
import unnamed.LogBuffer
import kotlin.Pair
import unnamed._ImportPkg2Groups

class PkgTimestampSync : BaseConstantsHolder() {
    companion object {
        const val initialIndex = 0
    }

    suspend fun collectTimestamps(pkgs: List<Pair<String, String>>): Boolean {
        LogBuffer.clear()
        val db = MyAppsDb.getDatabase()
        var pkgId = 0L
        val pkgMap = MutableObjectLongMap<String>()
        for (i in pkgs) {
            val name = i.first
            val existPkg = db.getDeviceDao().findItem(name) as AppGroup?
            // Known names map to their groupId; new names take the id inserted for a fresh AppGroup.
            if (null != existPkg) {
                pkgId = existPkg.groupId
            } else {
                val group = AppGroup(name)
                pkgId = db.getDeviceDao().insert(group)
            }
            // A repeated name simply puts its id into the map again.
            pkgMap.put(name, pkgId)
        }
        // deleteAll runs outside the transaction, so it is not rolled back if the import fails.
        db.getAppSizeDao().deleteAll()
        val stats = Counter()
        db.withTransaction {
            _ImportPkg2Groups(pkgs, pkgMap, db, stats)
        }
        return true
    }
}
