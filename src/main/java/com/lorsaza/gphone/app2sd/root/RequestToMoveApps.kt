/*
 * Splits a package list into batches of five and enqueues one RootBatchHandleAppsWorker request
 * per batch. All batches go under one unique work name and run in order. Only cmd and the batch
 * index travel in WorkManager Data. Each batch's package names, matching ans entries and move
 * flags are stored in BigInputData under that request's id.
 */
package com.lorsaza.gphone.app2sd.root

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import com.lorsaza.gphone.base.work.blWorkData.BigInputData
import com.lorsaza.gphone.base.work.WorkManagerHelper
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import unnamed.BaseApplication
import unnamed.CommonUtils
import unnamed.LogFileManager

internal suspend fun requestToMoveApps(
    moveDelayMs: Long,
    context: Context,
    cmd: Int,
    pkgNames: List<String>,
    ans: List<String>,
    moveToSd: Boolean,
    secondaryLocation: Boolean
) {
    try {
        // The same value, now plus the delay, is stamped on every batch.
        val scheduleTime = System.currentTimeMillis() + moveDelayMs
        val debugPrefix =
            "RootBatchHandleAppsWorker schedule cmd($cmd) work for ${pkgNames.size} apps"
        LogFileManager.initLogger(context, debugPrefix, scheduleTime)
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(false)
            .setRequiresStorageNotLow(false)
            .build()
        // one work request per batch of 5 packages
        val chunkedPkgNames = pkgNames.chunked(5)
        // ans is chunked the same way, so chunkedAns[i] pairs with chunkedPkgNames[i]. For
        // example, 12 packages give batches of 5, 5 and 2, so three requests are made with ws
        // values 0, 1 and 2.
        val chunkedAns = ans.chunked(5)
        // An empty pkgNames yields no batches, so nothing is enqueued.
        for (i in chunkedPkgNames.indices) {
            val input = Data.Builder()
                .putInt("cmd", cmd)
                .putInt("ws", i)
                .build()
            val workRequest = OneTimeWorkRequest.Builder(RootBatchHandleAppsWorker::class.java)
                .addTag("RootBatchHandleAppsWorker")
                .setInitialDelay(if (i == 0) moveDelayMs else 0L, TimeUnit.MILLISECONDS)
                .setInputData(input)
                .setConstraints(constraints)
                .build()
            // The lists and flags for this batch are kept out of Data and stored as JSON keyed by
            // the work id.
            val data = JSONObject().apply {
                CommonUtils.putStringArray(this, "pkgs", chunkedPkgNames[i].toTypedArray())
                CommonUtils.putStringArray(this, "ans", chunkedAns[i].toTypedArray())
            }.put("mvsd", moveToSd)
                .put("slt", secondaryLocation)
                .put("_t", scheduleTime)
            BigInputData.set(workRequest.id, data)
            // Appending under the shared name makes batches run one after another in index order.
            WorkManagerHelper.enqueueUniqueOneTimeWork(
                WorkManagerHelper.getWorkManagerImpl(context),
                "RootBatchHandleAppsWorker",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                workRequest
            )
        }
    } catch (ex: Throwable) {
        // Any throwable, including one raised partway through the loop, is reported and not
        // rethrown. Batches enqueued before it stay queued.
        BaseApplication.reportError("RootBatchHandleAppsWorker schedule cmd($cmd) err", ex)
    }
}
