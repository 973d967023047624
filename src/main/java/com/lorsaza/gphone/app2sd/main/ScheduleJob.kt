/*
 * Calls `scheduleWork` with `replaceExist` true, so an existing CacheCheckerWorker job is
 * replaced, and reports any thrown error instead of propagating it.
 */
package com.lorsaza.gphone.app2sd.main

import android.content.Context
import unnamed.BaseApplication

class ScheduleJob(private val context: Context) {
    suspend operator fun invoke() {
        try {
            CacheCheckerWorker.scheduleWork(context, true)
        } catch (ex: Throwable) {
            BaseApplication.reportError("CacheCheckerWorker schedule err", ex)
        }
    }
}
