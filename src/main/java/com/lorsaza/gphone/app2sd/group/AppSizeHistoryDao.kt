/*
 * Keeps a history of app sizes per package in a Room table that holds two kinds of rows. Type 0
 * rows sit at the end of an hour and are refreshed in place. Rows of any other type are added at
 * the exact sample time, but only when something changed. addApps runs a snapshot: under a mutex
 * it waits for the database, reads PackageStats for every package and passes each one to
 * addDataForApp, which runs the change check for nonzero types and then the hourly refresh. Both
 * paths compute the same end-of-hour bound and look up the newest type-0 row before it, while the
 * observe queries return Flows that sum code size by weekday or by local hour.
 */
package com.lorsaza.gphone.app2sd.group

import android.content.Context
import android.content.pm.PackageStats
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import unnamed.AppSizeHistory
import unnamed.BaseDao
import unnamed.CacheSizeTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import unnamed.UsageStatsPermission2 as UsageStatsPermission
import unnamed.calcCacheForAllApps
import kotlinx.coroutines.withContext
import java.util.Calendar

@Dao
abstract class AppSizeHistoryDao : BaseDao<AppSizeHistory>() {
    /**
     * Answers true only on first use. When every table is ready and this table has no rows, it
     * first seeds a type 32 snapshot of all packages through addApps; a non-empty table or unready
     * tables give false.
     */
    suspend fun isRecordEnabled(context: Context): Boolean {
        if (!MyAppsDb.getDatabase().isAllTablesReady()) {
            return false
        }
        if (isEmpty()) {
            // initialization
            addApps(context, 32)
            return true
        }

        return false
    }

    /**
     * Only waits. It polls isAllTablesReady every 100 ms on an IO thread, blocking that thread,
     * and returns once the check is true; it never returns while the tables stay unready.
     */
    internal suspend fun trimHistory(db: MyAppsDb) {
        if (!db.isAllTablesReady()) {
            // wait without a time limit until the tables are ready
            withContext(Dispatchers.IO) {
                while (!db.isAllTablesReady()) {
                    Thread.sleep(100L)
                }
            }
        }
    }

    @Query("SELECT * FROM ${AppSizeHistoryTbl.TABLE_NAME} " +
            "WHERE ${AppSizeHistoryTbl.type} = :type AND " +
            "${AppSizeHistoryTbl.pkgId} = :pkgId " +
            "ORDER BY ${AppSizeHistoryTbl.updateTime} DESC " +
            "LIMIT 1")
    /**
     * Returns the newest row of the given type for the package as a list of zero or one element,
     * so callers test isEmpty before reading index 0.
     */
    abstract suspend fun loadHistory(type: Int, pkgId: Long): List<AppSizeHistory>

    suspend fun addDataForAppIfChanged(type: Int, updateTime: Long, pkgId: Long,
                                       versionCode: Long, versionName: String,
                                       codeSize: Long, dataSize: Long, cacheSize: Long,
                                       extCodeSize: Long, extDataSize: Long, extCacheSize: Long) {
        // end of the hour that contains updateTime
        val rec = Calendar.getInstance().also {
            it.timeInMillis = updateTime
            it.add(Calendar.HOUR_OF_DAY, 1)
            it.set(Calendar.MINUTE, 0)
            it.set(Calendar.SECOND, 0)
            it.set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // The baseline is the newest type-0 row before that boundary, or else the newest type-0
        // row of any time.
        val latest = getRecordsOnHour(rec, pkgId)

        // avoid adding duplicate records
        var isNew = latest.isEmpty()
                || latest[0].versionCode != versionCode || latest[0].versionName != versionName
                || latest[0].codeSize != codeSize
                || latest[0].dataSize != dataSize || latest[0].cacheSize != cacheSize
                || latest[0].extCodeSize != extCodeSize
                || latest[0].extDataSize != extDataSize || latest[0].extCacheSize != extCacheSize
        // Every size field and both version fields must match for the sample to count as a
        // duplicate. A -1 size from missing stats is compared as a raw number, so it differs from
        // a stored real size. For type 32, an unchanged sample is still recorded when the newest
        // type 32 row is absent or carries another version.
        if (!isNew && type == 32) {
            // check vc and vn again against the latest record of the same type
            val latest0 = loadHistory(type, pkgId)
            if (latest0.isEmpty() || latest0[0].versionCode != versionCode
                    || latest0[0].versionName != versionName) {
                isNew = true
            }
        }
        if (isNew) {
            // The new row keeps the raw updateTime and the caller's type, not the hour boundary.
            insert(AppSizeHistory(updateTime, type, pkgId, versionCode, versionName,
                codeSize, dataSize, cacheSize, extCodeSize, extDataSize, extCacheSize))
        }
    }

    /**
     * The fallback runs only when no type-0 row lies before we, and it can then return a row at or
     * after we.
     */
    suspend fun getRecordsOnHour(we: Long, pkgId: Long): List<AppSizeHistory> {
        var latest = getRecordsInRange(we, pkgId)
        if (latest.isEmpty()) {
            // fall back to the latest record of type 0
            latest = loadHistory(0, pkgId)
        }
        return latest
    }

    suspend fun addDataForApp(type: Int, updateTime: Long, pkgId: Long,
                              versionCode: Long, versionName: String,
                              codeSize: Long, dataSize: Long, cacheSize: Long,
                              extCodeSize: Long, extDataSize: Long, extCacheSize: Long) {
        // Type 0 skips the change check, so its data lands only in the hourly row written next.
        if (type != 0) {
            addDataForAppIfChanged(type, updateTime, pkgId, versionCode, versionName,
                codeSize, dataSize, cacheSize, extCodeSize, extDataSize, extCacheSize)
        }

        // always refresh the record on the hour
        addOnHourDataForApp(updateTime, pkgId, versionCode, versionName,
            codeSize, dataSize, cacheSize, extCodeSize, extDataSize, extCacheSize)
    }

    /**
     * The strict comparison keeps rows whose updateTime equals time, and rows of every type are
     * removed.
     */
    @Query("DELETE FROM ${AppSizeHistoryTbl.TABLE_NAME} WHERE ${AppSizeHistoryTbl.updateTime} < :time")
    abstract suspend fun deleteOlderThan(time: Long)

    suspend fun isEmpty(): Boolean {
        return countRecords() == 0
    }

    @Query("SELECT count(*) FROM ${AppSizeHistoryTbl.TABLE_NAME}")
    abstract suspend fun countRecords(): Int

    // end of hour exclusive
    @Query("SELECT * FROM ${AppSizeHistoryTbl.TABLE_NAME} " +
            "WHERE ${AppSizeHistoryTbl.updateTime} < :we AND " +
            "${AppSizeHistoryTbl.pkgId} = :pkgId AND " +
            "${AppSizeHistoryTbl.type} = 0 " +
            "ORDER BY ${AppSizeHistoryTbl.updateTime} DESC " +
            "LIMIT 1")
    /**
     * This query has only an upper bound: it returns the newest type-0 row strictly before we,
     * which may belong to any earlier hour.
     */
    abstract suspend fun getRecordsInRange(we: Long, pkgId: Long): List<AppSizeHistory>

    suspend fun shouldSnapshot(time: Long, context: Context): Boolean {
        if (UsageStatsPermission.hasUsageStatsPermission(context)) {
            return true
        }

        // wait up to the given time for the permission to be granted
        withContext(Dispatchers.IO) {
            // A negative time waits with no limit, and a zero time skips the loop. Polling every
            // 100 ms blocks an IO thread, and the final check reports whether the permission
            // arrived.
            val start = System.currentTimeMillis()
            while (!UsageStatsPermission.hasUsageStatsPermission(context)
                    && (time < 0 || System.currentTimeMillis() - start < time)) {
                Thread.sleep(100L)
            }
        }

        return UsageStatsPermission.hasUsageStatsPermission(context)
    }

    /**
     * Groups rows by the weekday of updateTime computed in UTC, since no localtime modifier is
     * given, and adds the summed codeSize as sum_. The other columns come from one row of each
     * group, as SQLite allows for bare columns, and Room emits a new list when the table changes.
     */
    @Transaction
    @Query("SELECT *, sum(${AppSizeHistoryTbl.codeSize}) sum_ FROM ${AppSizeHistoryTbl.TABLE_NAME} " +
            "WHERE ${AppSizeHistoryTbl.pkgId} IN (:ids) AND " +
            "${AppSizeHistoryTbl.updateTime} >= :since AND " +
            "${AppSizeHistoryTbl.updateTime} < :end " +
            "GROUP BY strftime('%w', ${AppSizeHistoryTbl.updateTime} / 1000, 'unixepoch')")
    abstract fun observeRecords(ids: List<Int>, since: Long, end: Long, we: Long): Flow<List<AppSizeHistory>>

    /**
     * Uses the same aggregation over [we, end), but grouped by hour of day in local time, so rows
     * from different days with the same hour fall into one group.
     */
    @Transaction
    @Query("SELECT *, sum(${AppSizeHistoryTbl.codeSize}) sum_ FROM ${AppSizeHistoryTbl.TABLE_NAME} " +
            "WHERE ${AppSizeHistoryTbl.pkgId} IN (:ids) AND " +
            "${AppSizeHistoryTbl.updateTime} >= :we AND " +
            "${AppSizeHistoryTbl.updateTime} < :end " +
            "GROUP BY strftime('%H', ${AppSizeHistoryTbl.updateTime} / 1000, 'unixepoch', 'localtime')")
    abstract fun observeRecordsInRange(ids: List<Int>, we: Long, end: Long): Flow<List<AppSizeHistory>>

    suspend fun addOnHourDataForApp(updateTime: Long, pkgId: Long,
                                    versionCode: Long, versionName: String,
                                    codeSize: Long, dataSize: Long, cacheSize: Long,
                                    extCodeSize: Long, extDataSize: Long, extCacheSize: Long) {
        // an aligned record is kept on end of hour
        val c = Calendar.getInstance().also {
            it.timeInMillis = updateTime
            it.add(Calendar.HOUR_OF_DAY, 1)
            it.set(Calendar.MINUTE, 0)
            it.set(Calendar.SECOND, 0)
            it.set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // This hour's type-0 row: HistoryDao, the DAO that runs, matches the hour end exactly.
        val latest = getRecordsInRange(c, pkgId)
        // If any earlier type-0 row exists, it is overwritten in place and keeps its own
        // updateTime, type and id. Each -1 size keeps the stored value, while both versions always
        // take the new values.
        if (latest.isNotEmpty()) {
            update(AppSizeHistory(latest[0].updateTime, latest[0].type, latest[0].pkgId,
                versionCode, versionName,
                if (codeSize == -1L) latest[0].codeSize else codeSize,
                if (dataSize == -1L) latest[0].dataSize else dataSize,
                if (cacheSize == -1L) latest[0].cacheSize else cacheSize,
                if (extCodeSize == -1L) latest[0].extCodeSize else extCodeSize,
                if (extDataSize == -1L) latest[0].extDataSize else extDataSize,
                if (extCacheSize == -1L) latest[0].extCacheSize else extCacheSize,
                latest[0].id))
        } else {
            // Only a package with no type-0 row before the boundary gets a fresh row, stamped at
            // the boundary itself.
            insert(AppSizeHistory(c, 0, pkgId,
                versionCode, versionName,
                codeSize, dataSize, cacheSize, extCodeSize, extDataSize, extCacheSize))
        }
    }

    /**
     * Makes concurrent addApps calls run one after another.
     */
    private val mutex: Mutex = Mutex()

    internal suspend fun addApps(context: Context, type: Int,
                                                       updateTime: Long = Long.MIN_VALUE,
                                                       filter: Set<String>? = null) {
        val ctx = context.applicationContext

        // The lock is taken before try, so the finally block unlocks only after a successful lock,
        // and an exception anywhere below still releases it.
        mutex.lock()
        try {
            calcCacheForAllApps(ctx, false, true)

            // If initialization reports false, nothing is recorded and the call still returns
            // normally.
            if (MyAppsDb.startInitAsync().await()) {
                val db = MyAppsDb.getDatabase()
                // Long.MIN_VALUE stands for "use the current time", and every package in one call
                // shares this timestamp.
                val time: Long = if (updateTime != Long.MIN_VALUE)
                    updateTime else System.currentTimeMillis()
                // load sizes from the system
                val sizeMap = CacheSizeTask.loadPackageStats(ctx)
                    .associateBy { it.packageName }
                // check any difference, add records on change
                val pkgs = db.getPackageDao().loadPkgsToSync()
                pkgs.forEach { pkg ->
                    if (filter == null || filter.contains(pkg.packageName)) {
                        val size: PackageStats? = sizeMap[pkg.packageName]
                        // A package without PackageStats passes -1 for every size, which the
                        // hourly update treats as "keep the stored value".
                        addDataForApp(type, time, pkg.id, pkg.versionCode, pkg.versionName,
                            size?.codeSize ?: -1, size?.dataSize ?: -1, size?.cacheSize ?: -1,
                            size?.externalCodeSize ?: -1, size?.externalDataSize ?: -1,
                            size?.externalCacheSize ?: -1)
                    }
                }
            }
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * Removes rows of every type for the given package ids.
     */
    @Query("DELETE FROM ${AppSizeHistoryTbl.TABLE_NAME} WHERE ${AppSizeHistoryTbl.pkgId} IN (:ids)")
    abstract suspend fun deleteHistoryOfPkgs(ids: List<Long>)
}
