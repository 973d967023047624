/*
 * Runs one batch pass over queued package tasks: broadcasts a start action, snapshots the queue,
 * calls processApp on each unstarted entry, then hides the overlay. finishJob runs on every exit
 * to persist the queue, broadcast the finish action and schedule the service stop.
 */
package com.lorsaza.gphone.app2sd.acs

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HandleActionStartJob(private val startId: Int, private val service: BgBatchTaskerSrvc) {
    suspend fun run() {
        try {
            service.broadcastPackage("com.lorsaza.gphone.acc.acs.BgBatchTaskerSrvc.ActionBatchTaskStart2", null)
            val cache = BgBatchTaskerSrvc.TaskAccess.task.clear()
            val pkgNames = ArrayList(cache)
            // count is taken before the reorder below, which moves rather than adds, so [self, a,
            // b] becomes [a, b, self] and count stays 3.
            val count = pkgNames.size
            if (count > 0) {
                val buildString = service.packageName
                // keep myself till the end
                if (pkgNames.remove(buildString)) {
                    pkgNames.add(buildString)
                }
                var position = 0
                // position also advances for skipped entries, and a false processApp result ends
                // the pass only when "_s_" is true.
                for (pkgName in pkgNames) {
                    val state = BgBatchTaskerSrvc.TaskAccess.task.get(pkgName)
                    if (state != null && state.startTime == 0L) {
                        if (BgBatchTaskerSrvc.processApp(
                                service,
                                position,
                                count,
                                state
                            ) || !BgBatchTaskerSrvc.TaskAccess.task.prefs.getBoolean("_s_", false)
                        ) {
                            position++
                        } else {
                            break
                        }
                    } else {
                        position++
                    }
                }
                BgBatchTaskerSrvc.hideOverlay(count, service)
            }
        } catch (e: Throwable) {
            // Exceptions fall through to finishJob below; other Throwables get finishJob before
            // being rethrown.
            if (e !is java.lang.Exception) {
                finishJob()
                throw e
            }
        }
        finishJob()
    }


    private fun finishJob() {
        BgBatchTaskerSrvc.TaskAccess.task.persist()
        service.broadcastPackage("com.lorsaza.gphone.acc.acs.BgBatchTaskerSrvc.ActionBatchTaskFinished2", null)
        service.serviceScope?.launch {
            // A null serviceScope skips the stop entirely.
            delay(100L)
            service.stopSelfResult(startId)
        }
    }
}
