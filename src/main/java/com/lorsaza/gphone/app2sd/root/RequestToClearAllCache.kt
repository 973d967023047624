/*
 * Schedules one background run of RootBatchHandleAppsWorker for the given cmd. The cmd goes in the
 * request's WorkManager Data, the scheduling time goes in BigInputData, and the caller's
 * PendingIntent goes in the worker's resultMap, all under the request id. The request joins the
 * same unique work name that requestToMoveApps uses.
 */
package com.lorsaza.gphone.app2sd.root

import android.app.PendingIntent
import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import com.lorsaza.gphone.base.work.blWorkData.BigInputData
import com.lorsaza.gphone.base.work.WorkManagerHelper
import org.json.JSONObject
import unnamed.BaseApplication
import unnamed.LogFileManager

internal suspend fun requestToClearAllCache(context: Context, cmd: Int, intent: PendingIntent) {
    try {
        val scheduleTime = System.currentTimeMillis()
        val debugPrefix = "RootBatchHandleAppsWorker($cmd) schedule work"
        LogFileManager.isLogEnabled(context, debugPrefix)
        // Both flags are false, so low battery or low storage does not hold the work back.
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(false)
            .setRequiresStorageNotLow(false)
            .build()
        val input = Data.Builder()
            .putInt("cmd", cmd)
            .build()
        val workRequest = OneTimeWorkRequest.Builder(RootBatchHandleAppsWorker::class.java)
            .addTag("RootBatchHandleAppsWorker")
            .setInputData(input)
            .setConstraints(constraints)
            .build()
        // The intent is registered before enqueueing, so the entry exists by the time the work can
        // run.
        RootBatchHandleAppsWorker.resultMap[workRequest.id] = intent
        val data = JSONObject().put("_t", scheduleTime)
        BigInputData.set(workRequest.id, data)
        // APPEND_OR_REPLACE queues this after any still-pending work with the same name, and
        // starts a new chain if the earlier one failed or was cancelled.
        WorkManagerHelper.enqueueUniqueOneTimeWork(
            WorkManagerHelper.getWorkManagerImpl(context),
            "RootBatchHandleAppsWorker",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            workRequest
        )
    } catch (ex: Throwable) {
        // Failures are reported and swallowed, so the caller never sees an exception.
        BaseApplication.reportError("RootBatchHandleAppsWorker($cmd) schedule err", ex)
    }
}
