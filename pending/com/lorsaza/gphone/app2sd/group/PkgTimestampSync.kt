package com.lorsaza.gphone.app2sd.group

import androidx.collection.MutableObjectLongMap
import androidx.room.withTransaction
import unnamed.AppGroup
import unnamed.BaseConstantsHolder
import unnamed.LogBuffer
import unnamed.Pair2
import unnamed.SyncStats

class PkgTimestampSync : BaseConstantsHolder() {
    suspend fun collectTimestamps(pkgs: ArrayList<Pair2<String, *>>): Boolean {
        LogBuffer.clear()
        val db = MyAppsDb.db
        var pkgId = 0L
        val pkgMap = MutableObjectLongMap<String>()
        for (i in pkgs) {
            val name = i.first
            val existPkg = db.getPkgDao().findPkgByName(name)
            // Known names map to their groupId; new names take countOf for a fresh AppGroup.
            if (null != existPkg) {
                pkgId = existPkg.groupId
            } else {
                val group = AppGroup(name)
                pkgId = db.getPkgDao().countOf(group)
            }
            // A repeated name overwrites its earlier entry.
            pkgMap.put(name, pkgId)
        }
        db.getAppSizeDao().prepareForSync()
        val stats = SyncStats()
        // One transaction, so a failing sync leaves no partial timestamp updates.
        db.withTransaction {
            db.getAppSizeDao().syncTimestamps(pkgs, pkgMap, stats)
        }
        // Always true; failures surface only as exceptions.
        return true
    }
}
