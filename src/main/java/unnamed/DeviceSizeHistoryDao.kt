/*
 * Measures device storage and app sizes and stores them as history rows: one aggregate row per
 * hour, plus an optional per-source row. _Add sums the per-package sizes under a mutex and passes
 * them to addSizeSample. addSizeSample inserts a raw row for a nonzero source and then calls
 * _AddOnHourData. That step updates the row at the next hour boundary, or inserts a new type-0 row
 * if there is none.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Calendar

abstract class DeviceSizeHistoryDao2 : BaseDao<DeviceSizeHistory>() {

    /**
     * Held by _Add so two concurrent measurements cannot both find no hourly row and both insert
     * one.
     */
    private val scope = Mutex()

    abstract suspend fun getRecordsForHour(time: Long): List<DeviceSizeHistory>

    abstract fun queryHistory(
        includeData: List<Int>,
        start: Long,
        end: Long
    ): Flow<List<DeviceSizeHistory>>

    abstract suspend fun loadLatestHour(start: Long)

    private suspend fun _AddOnHourData(
        originTime: Long,
        total: Long,
        usedSpace: Long,
        coreSize: Long,
        userApp: Long,
        cache: Long
    ) {
        // start of the hour following originTime
        val time = with(Calendar.getInstance()) {
            timeInMillis = originTime
            add(Calendar.HOUR_OF_DAY, 1)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            timeInMillis
        }
        val localEntry = getRecordsForHour(time)
        // Only the first matching row is updated. A value of -1 for code, data or cache keeps the
        // stored value, while total and used are always replaced.
        if (localEntry.isNotEmpty()) {
            val local = localEntry[0]
            update(
                DeviceSizeHistory(
                    local.timestamp,
                    local.type,
                    total,
                    usedSpace,
                    if (coreSize == -1L) local.code else coreSize,
                    if (userApp == -1L) local.data else userApp,
                    if (cache == -1L) local.cache else cache,
                    local.id
                )
            )
        } else {
            insert(
                DeviceSizeHistory(
                    time,
                    0,
                    total,
                    usedSpace,
                    coreSize,
                    userApp,
                    cache
                )
            )
        }
    }

    suspend fun addSizeSample(
        source: Int,
        originTime: Long,
        total: Long,
        usedSpace: Long,
        coreSize: Long,
        userApp: Long,
        cache: Long
    ) {
        // Source 0 skips the raw row and writes only the hourly aggregate.
        if (source != 0) {
            insert(
                DeviceSizeHistory(
                    originTime,
                    source,
                    total,
                    usedSpace,
                    coreSize,
                    userApp,
                    cache
                )
            )
        }
        _AddOnHourData(originTime, total, usedSpace, coreSize, userApp, cache)
    }

    suspend fun _Add(context: Context, source: Int, timestamp: Long) {
        val appContext = context.applicationContext
        scope.withLock {
            val totalBytes = StorageUtils3.getTotalStorageBytes()
            val freeSpaceBytes = StorageUtils.getTotalFreeSpace(appContext as CoreApp)
            calcCacheForAllApps(appContext, false, true)
            val packageStatsList = CacheSizeTask.loadPackageStats(appContext)
            var finalCode = 0L
            var finalData = 0L
            var finalCache = 0L
            // An empty list leaves all three sums at 0, which then overwrite the hourly row's
            // stored values.
            for (stats in packageStatsList) {
                finalCode += stats.codeSize
                finalData += stats.dataSize
                finalCache += stats.cacheSize
            }
            // A timestamp of 0 means the sample is taken at the current time.
            val recordTime = if (timestamp == 0L) {
                System.currentTimeMillis()
            } else {
                timestamp
            }
            addSizeSample(
                source,
                recordTime,
                totalBytes,
                totalBytes - freeSpaceBytes,
                finalCode,
                finalData,
                finalCache
            )
        }
    }
}
