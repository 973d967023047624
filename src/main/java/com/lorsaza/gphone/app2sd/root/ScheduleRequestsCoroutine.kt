/*
 * Splits the package list and the parallel gbs list into chunks of chunkSize and enqueues one
 * RootBatchHandleAppsWorker per chunk, all under the worker's class name with APPEND_OR_REPLACE.
 * Each chunk's lists go into BigInputData under the request id, while the work Data carries only
 * the command and the chunk index "ws".
 */
package com.lorsaza.gphone.app2sd.root

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import com.lorsaza.gphone.base.work.blWorkData.BigInputData
import com.lorsaza.gphone.base.work.WorkManagerHelper
import org.json.JSONObject
import unnamed.BaseApplication
import unnamed.CommonUtils
import unnamed.LogFileManager

// Enqueues one work request per chunk of apps; the package lists are passed through BigInputData.
internal suspend fun scheduleRequests(ctx: Context, cmd: Int, pkgs: ArrayList<String>,
                                         chunkSize: Int, gbs: ArrayList<String>) {
    try {
        // Every chunk from one call gets the same "_t" value.
        val key = System.currentTimeMillis()
        LogFileManager.isLogEnabled(ctx, "RootBatchHandleAppsWorker($cmd) schedule work for ${pkgs.size} apps")
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(false)
            .setRequiresStorageNotLow(false)
            .build()
        // For example, 7 packages with chunkSize 3 give chunks of 3, 3 and 1, so idx runs from 0
        // to 2. A chunkSize below 1 makes chunked throw, which the catch below reports.
        val splittedPkgs = pkgs.chunked(chunkSize)
        // Indexed with the package chunk indices, so gbs needs at least as many chunks as pkgs;
        // otherwise the lookup throws and ends the loop.
        val splitteGBset = gbs.chunked(chunkSize)
        for (idx in splittedPkgs.indices) {
            val builder = Data.Builder()
                .putInt("cmd", cmd)
                .putInt("ws", idx)
            val req = OneTimeWorkRequestBuilder<RootBatchHandleAppsWorker>()
                .addTag(RootBatchHandleAppsWorker::class.java.simpleName)
                .setInputData(builder.build())
                .setConstraints(constraints)
                .build()
            val json = JSONObject()
            CommonUtils.putStringArray(json, "pkgs", splittedPkgs[idx].toTypedArray())
            CommonUtils.putStringArray(json, "ans", splitteGBset[idx].toTypedArray())
            json.put("_t", key)
            // Stored before enqueueing, so the data is already in place when the request is handed
            // to WorkManager.
            BigInputData.set(req.id, json)
            WorkManagerHelper.enqueueUniqueOneTimeWork(
                WorkManagerHelper.getWorkManagerImpl(ctx),
                RootBatchHandleAppsWorker::class.java.simpleName,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                req
            )
        }
    } catch (e: Throwable) {
        // A failure stops the loop, but chunks already enqueued stay queued.
        BaseApplication.reportError("RootBatchHandleAppsWorker($cmd) schedule err", e)
    }
}
