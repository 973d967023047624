/*
 * A WorkManager coroutine worker that records storage size history. Its tags choose between a
 * periodic update run and a one-off add-on-refresh run. Each run writes to both the app size
 * history DAO and the device history DAO. Each run first checks for Android 10 or later and that
 * size history is enabled. scheduleHistoryUpdate enqueues a unique hourly request and stores its
 * interval in a JSON tag. On later calls it reads that tag back so an unchanged interval is not
 * enqueued again and only an immediate refresh is started.
 */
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
import com.lorsaza.gphone.base.work.WorkManagerHelper
import com.lorsaza.gphone.base.work.blBaseCoroutineWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AddDataByUpdateCoroutine
import unnamed.AppDispatchers
import unnamed.DeviceChecks
import unnamed.DeviceSizeHistoryDao2
import unnamed.DeviceSizeHistoryRefreshJob
import unnamed.Logger2
import kotlinx.coroutines.Dispatchers

internal class SizeHistoryUpdateWorker(appContext: Context, params: WorkerParameters): blBaseCoroutineWorker(appContext, params) {

    override suspend fun DoWork(): Result {
        val appContext = applicationContext
        val workTags = WorkHelper.filterPackages(tags)
        return when {
            workTags.contains("HistoryUpdateWorker") -> {
                // When sizes cannot or should not be recorded, the periodic work is passed to
                // manager.cancelAllWorkByTag; an exception there is ignored so failure is still returned.
                if (!DeviceChecks.isAndroid10OrLater() || !PrefWnd.isSizeHistEnabled(appContext)) {
                    val manager = WorkManagerHelper.getWorkManagerImpl(appContext)
                    kotlin.runCatching {
                        manager.cancelAllWorkByTag("HistoryUpdateWorker")
                    }
                    return Result.failure()
                }
                val db = MyAppsDb.getDatabase()
                // One timestamp is shared by both history writers, so all rows written in a single
                // run carry the same time.
                val t = System.currentTimeMillis()
                runGetSizeHistory(db.getSizeHistoryDao(), appContext, t)
                runGetSizeHistory2(db.getHistoryDao(), appContext, t)
                Result.success()
            }
            // Unlike the periodic branch, this one returns failure without cancelling any work.
            workTags.contains("AddDataWhenRefreshWorker") -> {
                if (!DeviceChecks.isAndroid10OrLater() || !PrefWnd.isSizeHistEnabled(appContext)) {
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

    /**
     * Checks the conditions again and reads "size_hist_enable" straight from the preferences; a
     * key that was never set counts as enabled.
     */
    private suspend fun runGetSizeHistory(dao: AppSizeHistoryDao, context: Context, t: Long) {
        if (!DeviceChecks.isAndroid10OrLater()) {
            return
        }
        if (!PrefWnd.PrefsFragment.getPrefs(context).getBoolean("size_hist_enable", true)) {
            return
        }
        withContext(Dispatchers.IO) {
            addDataByUpdateWorkerCoroutine(dao, context, t)
        }
    }

    /**
     * Same gating as runGetSizeHistory, but the setting is read through PrefWnd.isSizeHistEnabled.
     */
    private suspend fun runGetSizeHistory2(dao: DeviceSizeHistoryDao2, context: Context, t: Long) {
        if (!DeviceChecks.isAndroid10OrLater()) {
            return
        }
        if (!PrefWnd.isSizeHistEnabled(context)) {
            return
        }
        withContext(Dispatchers.IO) {
            AddDataByUpdateCoroutine(dao, context, t).invokeSuspend()
        }
    }

    /**
     * Runs the DAO's refresh insert on the IO dispatcher, only on Android 10 or later with
     * "size_hist_enable" on or unset.
     */
    private suspend fun runAddSizeHistData(dao: AppSizeHistoryDao, context: Context) {
        if (!DeviceChecks.isAndroid10OrLater()) {
            return
        }
        if (!PrefWnd.PrefsFragment.getPrefs(context).getBoolean("size_hist_enable", true)) {
            return
        }
        withContext(Dispatchers.IO) {
            dao.addDataWhenRefresh(context)
        }
    }

    private suspend fun runAddSizeHistData2(dao: DeviceSizeHistoryDao2, context: Context) {
        if (!DeviceChecks.isAndroid10OrLater()) {
            return
        }
        if (!PrefWnd.isSizeHistEnabled(context)) {
            return
        }
        withContext(Dispatchers.IO) {
            DeviceSizeHistoryRefreshJob(dao, context)
        }
    }

    companion object {
        /**
         * Schedules the hourly history update.
         * @return true if a new request was enqueued
         */
        suspend fun scheduleHistoryUpdate(context: Context): Boolean {
            // One hour, 3,600,000 ms, is used both as the repeat interval and as the "itv" value
            // compared with an existing request.
            val itv = 1 * 60 * 60 * 1000L
            val manager = WorkManagerHelper.getWorkManagerImpl(context)
            val workInfo = WorkManagerHelper.findActiveWork(manager, "HistoryUpdateWorker")
            if (workInfo != null) {
                // The tag text after the 5-character ":ind:" prefix is parsed as JSON. With no
                // such tag, parsing "" fails and yields an empty object, so optLong gives 0, no
                // match is found and a new request is enqueued.
                val proj = workInfo.tags.firstOrNull { it.startsWith(":ind:") }
                val oldProj = kotlin.runCatching {
                    JSONObject(proj?.substring(5) ?: "")
                }.getOrDefault(JSONObject())
                if (oldProj.optLong("itv", 0) == itv) {
                    startHistoryUpdate(context)
                    // Same interval: no hourly request is enqueued and false is returned.
                    return false
                }
            }

            Logger2.log(context, "HistoryUpdateWorker scheduled(1h)")

            // The interval goes into the input data and into a tag built from that data, which the
            // check above reads on the next call.
            val data: Data = workDataOf("itv" to itv)
            val request = PeriodicWorkRequestBuilder<SizeHistoryUpdateWorker>(itv, TimeUnit.MILLISECONDS)
                .addTag("HistoryUpdateWorker")
                .addTag(WorkHelper.dataToJson(data))
                .setInputData(data)
                .setConstraints(Constraints.Builder()
                    .setRequiresCharging(false)
                    .setRequiresDeviceIdle(false)
                    .build())
                .build()
            // UPDATE keeps one request under the unique name "HistoryUpdateWorker" and gives it
            // this request's spec.
            WorkManagerHelper.enqueueUniquePeriodicWork(manager, "HistoryUpdateWorker", ExistingPeriodicWorkPolicy.UPDATE, request)
            return true
        }

        /**
         * Does nothing below Android 10 or when size history is disabled. Otherwise the refresh
         * scheduler runs on the default dispatcher after delayMillis.
         */
        fun startHistoryUpdate(context: Context, delayMillis: Long = 0L) {
            if (DeviceChecks.isAndroid10OrLater() && PrefWnd.isSizeHistEnabled(context)) {
                // With the default 0 the work runs without waiting.
                AppDispatchers.instance.launch(Dispatchers.Default, block = AddDataWhenRefreshScheduler(delayMillis, context, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
