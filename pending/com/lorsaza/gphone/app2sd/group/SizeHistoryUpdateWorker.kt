package com.lorsaza.gphone.app2sd.group

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import com.lorsaza.gphone.base.work.WorkHelper
import com.lorsaza.gphone.base.work.WorkTags
import com.lorsaza.gphone.base.work.blBaseCoroutineWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AppDispatchers
import unnamed.DeviceChecks
import unnamed.DeviceSizeHistoryDao2
import unnamed.LauncherUtils
import kotlinx.coroutines.Dispatchers

/**
 * One worker class serves two jobs, chosen by tag; any other tag fails.
 */
internal class SizeHistoryUpdateWorker(appContext: Context, params: WorkerParameters): blBaseCoroutineWorker(appContext, params) {

    override suspend fun DoWork(): Result {
        val appContext = applicationContext
        val workTags = WorkTags.filterPackages(tags)
        return when {
            workTags.contains("HistoryUpdateWorker") -> {
                // When sizes cannot or should not be recorded, the periodic work is passed to
                // manager.cancelAllWorkByTag; an exception there is ignored so failure is still returned.
                if (!DeviceChecks.isSupported() || !PrefWnd.isSizeHistEnabled(appContext)) {
                    val manager = WorkHelper.getWorkManagerImpl(appContext)
                    kotlin.runCatching {
                        manager.cancelAllWorkByTag("HistoryUpdateWorker")
                    }
                    return Result.failure()
                }
                val db = MyAppsDb.getDatabase()
                // Both DAOs receive the same timestamp for this run.
                val t = System.currentTimeMillis()
                runGetSizeHistory(db.getSizeHistoryDao(), appContext, t)
                runGetSizeHistory2(db.getHistoryDao(), appContext, t)
                Result.success()
            }
            workTags.contains("AddDataWhenRefreshWorker") -> {
                if (!DeviceChecks.isSupported() || !PrefWnd.isSizeHistEnabled(appContext)) {
                    return Result.failure()
                }
                val db = MyAppsDb.getDatabase()
                val dao = db.getSizeHistoryDao()
                runAddSizeHistData(dao, appContext)
                runAddSizeHistData2(db.getHistoryDao(), appContext)
                Result.success()
            }
            else -> Result.failure()
        }
    }

    private suspend fun runGetSizeHistory(dao: AppSizeHistoryDao, context: Context, t: Long) {
        if (!DeviceChecks.isSupported()) {
            return
        }
        // Each helper repeats the checks, so it can be called on its own.
        if (!PrefWnd.getPrefs(context).getBoolean("size_hist_enable", true)) {
            return
        }
        withContext(Dispatchers.IO) {
            dao.updateHistory(context, t)
        }
    }

    private suspend fun runGetSizeHistory2(dao: DeviceSizeHistoryDao2, context: Context, t: Long) {
        if (!DeviceChecks.isSupported()) {
            return
        }
        if (!PrefWnd.isSizeHistEnabled(context)) {
            return
        }
        withContext(Dispatchers.IO) {
            dao.updateHistory(context, t)
        }
    }

    private suspend fun runAddSizeHistData(dao: AppSizeHistoryDao, context: Context) {
        if (!DeviceChecks.isSupported()) {
            return
        }
        if (!PrefWnd.getPrefs(context).getBoolean("size_hist_enable", true)) {
            return
        }
        withContext(Dispatchers.IO) {
            dao.addHistoryOnRefresh(context)
        }
    }

    private suspend fun runAddSizeHistData2(dao: DeviceSizeHistoryDao2, context: Context) {
        if (!DeviceChecks.isSupported()) {
            return
        }
        if (!PrefWnd.isSizeHistEnabled(context)) {
            return
        }
        withContext(Dispatchers.IO) {
            dao.addHistoryOnRefresh(context)
        }
    }

    companion object {
        /**
         * Schedules the hourly history update.
         * @return true if a new request was enqueued
         */
        suspend fun scheduleHistoryUpdate(context: Context): Boolean {
            // 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour.
            val itv = 1 * 60 * 60 * 1000L
            val manager = WorkHelper.getWorkManagerImpl(context)
            val workInfo = WorkHelper.findActiveWork(manager, "HistoryUpdateWorker")
            if (workInfo != null) {
                // The old interval is read from the ":ind:" tag; substring(5) drops that 5-char
                // prefix. A missing tag or bad JSON gives an empty object, itv 0, so a new request
                // is enqueued.
                val proj = workInfo.tags.firstOrNull { it.startsWith(":ind:") }
                val oldProj = kotlin.runCatching {
                    JSONObject(proj?.substring(5) ?: "")
                }.getOrDefault(JSONObject())
                if (oldProj.optLong("itv", 0) == itv) {
                    startHistoryUpdate(context)
                    // Same interval: nothing is enqueued and false is returned.
                    return false
                }
            }

            LauncherUtils.acquire(context, "HistoryUpdateWorker scheduled(1h)")

            val data: Data = workDataOf("itv" to itv)
            val request = PeriodicWorkRequestBuilder<SizeHistoryUpdateWorker>(itv, TimeUnit.MILLISECONDS)
                .addTag("HistoryUpdateWorker")
                .addTag(WorkTags.dataToJson(data))
                .setInputData(data)
                .setConstraints(Constraints.Builder()
                    .setRequiresCharging(false)
                    .setRequiresDeviceIdle(false)
                    .build())
                .build()
            // UPDATE changes the existing unique work in place instead of cancelling and re-adding
            // it.
            WorkHelper.enqueueUniquePeriodicWork(manager, "HistoryUpdateWorker", ExistingPeriodicWorkPolicy.UPDATE, request)
            return true
        }

        fun startHistoryUpdate(context: Context, delayMillis: Long = 0L) {
            if (DeviceChecks.isSupported() && PrefWnd.isSizeHistEnabled(context)) {
                AppDispatchers.launch(Dispatchers.Default) {
                    // With the default 0 the schedule runs without waiting.
                    delay(delayMillis)
                    scheduleHistoryUpdate(context)
                }
            }
        }
    }
}
