/*
 * Schedules and runs a background WorkManager job that redraws all clear-cache widgets, optionally
 * recalculating cache data first. schedule packs the flag into input data, cancels unique work
 * under the worker's name, and enqueues a one-time request that is delayed by one second unless
 * runNow is set. DoWork reads the flag back and runs updateAllAppWidgetsCoroutine on the Default
 * dispatcher.
 */
package com.lorsaza.gphone.app2sd.widget.ClearCache

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.lorsaza.gphone.base.work.WorkManagerHelper
import com.lorsaza.gphone.base.work.blBaseCoroutineWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LogFileManager
import java.util.concurrent.TimeUnit

class WidgetClearCacheUpdateWorker(context: Context, params: WorkerParameters) :
    blBaseCoroutineWorker(context, params) {
    companion object {
        fun schedule(context: Context, calcCache: Boolean, runNow: Boolean) {
            LogFileManager.isLogEnabled(context, "worker WidgetClearCacheUpdateWorker schedule, calc cache=$calcCache, run now=$runNow")
            // Key "cc" must match the key read in DoWork.
            val kes = arrayOf(
                "cc" to calcCache,
            )
            val data = Data.Builder().apply {
                for (ke in kes) {
                    put(ke.first, ke.second)
                }
            }.build()
            // Both constraints are explicitly false, so charging and device idle are not required.
            val constraints = Constraints.Builder()
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .build()

            val requestBuilder = OneTimeWorkRequestBuilder<WidgetClearCacheUpdateWorker>()
                .addTag("WidgetClearCacheUpdateWorker")
                .setInputData(data)
                .setConstraints(constraints)
            // runNow skips the one-second initial delay.
            if (!runNow) {
                requestBuilder.setInitialDelay(1, TimeUnit.SECONDS)
            }
            val wm = WorkManagerHelper.getWorkManagerImpl(context)
            // A failed cancellation is swallowed, so the new request is still enqueued.
            runCatching {
                wm.cancelUniqueWork("WidgetClearCacheUpdateWorker")
            }

            WorkManagerHelper.enqueueWork(wm, requestBuilder.build())
        }
    }

    override suspend fun DoWork(): Result {
        // Defaults to false when the key is absent.
        val calcCache = inputData.getBoolean("cc", false)
        LogFileManager.isLogEnabled(applicationContext,
            "worker WidgetClearCacheUpdateWorker(#${id}) start, calc cache=$calcCache")

        withContext(Dispatchers.Default) {
            applicationContext.updateAllAppWidgetsCoroutine(calcCache)
        }

        LogFileManager.isLogEnabled(applicationContext,
            "worker WidgetClearCacheUpdateWorker(#${id}) finished, calc cache=$calcCache")
        // Success is reported whenever the update returns without throwing.
        return Result.success()
    }
}
