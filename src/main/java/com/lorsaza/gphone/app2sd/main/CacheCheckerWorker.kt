/*
 * Keeps one WorkManager job under the unique name CacheCheckerWorker and runs it. `scheduleWork`
 * works out the next run from the stored `last_noty_icon_time` and the interval from `PrefWnd`. It
 * enqueues a delayed one-time request, unless an existing job's tagged time is within a minute of
 * the new one. Each `DoWork` stamps `last_noty_icon_time` with the current time and reschedules
 * before anything else. It then runs the `CacheSizeMonitor` refresh, guarded by the shared
 * `isRunning` flag. On Android 10 or later, with size history enabled, it also writes size history
 * rows.
 */
package com.lorsaza.gphone.app2sd.main

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import com.lorsaza.gphone.base.work.blBaseCoroutineWorker
import com.lorsaza.gphone.base.work.WorkHelper
import com.lorsaza.gphone.base.work.WorkManagerHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import com.lorsaza.gphone.app2sd.group.addDataByCacheChecker
import unnamed.addDataCacheCheck
import unnamed.CacheSizeMonitor
import unnamed.DeviceChecks
import unnamed.LogFileManager
import unnamed.PreferenceUtils
import kotlinx.coroutines.Dispatchers

class CacheCheckerWorker(context: Context, parameters: WorkerParameters) : blBaseCoroutineWorker(context, parameters) {
    companion object {
        /**
         * Entry point that does not wait: it launches `ScheduleJob` on the Default dispatcher in
         * `GlobalScope`, so errors are reported by `ScheduleJob` rather than thrown to the caller.
         */
        @JvmStatic
        fun Schedule(context: Context) {
            GlobalScope.launch(Dispatchers.Default) {
                ScheduleJob(context)()
            }
        }

        /**
         * `replaceExist` chooses REPLACE over APPEND_OR_REPLACE. The early return below means an
         * enqueued or blocked job set for nearly the same time is left untouched.
         */
        suspend fun scheduleWork(context: Context, replaceExist: Boolean) {
            // check work schedule time, if it's a full day then reschedule in the same hour each day
            val wm = WorkManagerHelper.getWorkManagerImpl(context)
            val existed = WorkManagerHelper.findEnqueuedOrBlockedWork(wm, "CacheCheckerWorker")
            val nowTime = System.currentTimeMillis()
            // A zero or missing `last_noty_icon_time` is set to now and persisted, so the first
            // interval counts from this call.
            val lastNotyIconTime = PrefWnd.PrefsFragment.getPrefs(context).let {
                val GET = it.getLong("last_noty_icon_time", 0L)
                if (GET == 0L) {
                    val editor = PrefWnd.PrefsFragment.getPrefs(context).edit()
                    editor.putLong("last_noty_icon_time", nowTime)
                    PreferenceUtils.apply(editor)
                    nowTime
                } else {
                    GET
                }
            }
            val hours = PrefWnd.getNotyIconInterval(context)
            // Whole-day intervals anchor to a fixed hour. For example, with hours 24, a last time
            // of yesterday 10:30 and `noty_icon_during` 3, the time starts at yesterday 03:00. At
            // noon today it steps to today 03:00, then to tomorrow 03:00, the first time not
            // before now.
            var nextWorkTime = if (hours > 0 && hours % 24 == 0) {
                // `toInt` throws if the stored string is not a number, and `!!` throws on null.
                val ndHour = PrefWnd.PrefsFragment.getPrefs(context).getString("noty_icon_during", 0.toString())!!.toInt()
                val cal = Calendar.getInstance()
                cal.timeInMillis = lastNotyIconTime
                cal.set(Calendar.HOUR_OF_DAY, ndHour)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                var nwt = cal.timeInMillis
                while (nwt < nowTime) {
                    cal.add(Calendar.HOUR_OF_DAY, hours)
                    nwt = cal.timeInMillis
                }
                nwt
            } else {
                // Other intervals add to the last time. For example, a last time of 09:00 with
                // hours 6 gives 15:00. If that is already past, the stored time resets to now and
                // the run moves to now plus 6 hours. With hours 0 the result is now, so there is
                // no delay.
                var nwt = lastNotyIconTime + hours * 3600000L
                if (nwt < nowTime) { // force time update
                    val editor = PrefWnd.PrefsFragment.getPrefs(context).edit()
                    editor.putLong("last_noty_icon_time", nowTime)
                    PreferenceUtils.apply(editor)
                    nwt = nowTime + hours * 3600000L
                }
                nwt
            }
            if (existed != null) {
                val extra = try {
                    // `substring(5)` drops the five-character `:ind:` prefix before parsing. A
                    // missing tag or a parse failure falls back to an empty object, whose `nt`
                    // reads as 0, so the job is re-enqueued.
                    val tagJson = existed.tags.find { it.startsWith(":ind:") }
                    if (tagJson != null) {
                        JSONObject(tagJson.substring(5))
                    } else {
                        null
                    }
                } catch (ex: Throwable) { null } ?: JSONObject()
                // Times under 60 seconds apart count as the same schedule. For example, 30,000 ms
                // apart returns early, while 90,000 ms apart enqueues again.
                if (abs(nextWorkTime - extra.optLong("nt", 0)) < 60000L) {
                    // the same schedule time, don't update.
                    return
                }
            }

            LogFileManager.initLogger(context, "CacheCheckerWorker schedule work", nextWorkTime)

            val data = workDataOf("nt" to nextWorkTime)
            // The same `nt` goes into the input data and into a tag from `WorkHelper.dataToJson`.
            // The tag is what the duplicate check above reads back. The initial delay is the gap
            // from now.
            val builder = OneTimeWorkRequestBuilder<CacheCheckerWorker>()
                .addTag("CacheCheckerWorker")
                .addTag(WorkHelper.dataToJson(data))
                .setInitialDelay(nextWorkTime - nowTime, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .setConstraints(Constraints.Builder().build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES) // min 1min

            WorkManagerHelper.enqueueUniqueOneTimeWork(wm, "CacheCheckerWorker",
                if (replaceExist) { ExistingWorkPolicy.REPLACE } else { ExistingWorkPolicy.APPEND_OR_REPLACE },
                builder.build())
        }
    }

    /**
     * Stamping the run time first makes `scheduleWork` count the next interval from this run.
     * Passing false appends to the running work rather than replacing it.
     */
    override suspend fun DoWork(): Result {
        val ctx = applicationContext
        LogFileManager.isLogEnabled(ctx, "CacheCheckerWorker do work, #${this.id}")
        val nowTime = System.currentTimeMillis()
        val editor = PrefWnd.PrefsFragment.getPrefs(ctx).edit()
        editor.putLong("last_noty_icon_time", nowTime)
        PreferenceUtils.apply(editor)
        scheduleWork(ctx, false)
        // run the cache checker task unless one is already running
        val running = CacheSizeMonitor.isRunning
        // `isRunning` is shared by all instances; if it is already set, this run skips the cache
        // check entirely.
        if (running.get()) {
            LogFileManager.isLogEnabled(ctx, "cache checker task: ignore as it's running!")
        } else {
            val monitor = CacheSizeMonitor(ctx)
            // The flag is set before the refresh starts and cleared on every path below: refresh
            // not started, wait finished, or observer already running.
            running.set(true)
            if (!monitor.statsObserver.running) {
                LogFileManager.isLogEnabled(ctx, "cache checker task: start")
                if (!monitor.statsObserver.refreshCache(null)) {
                    running.set(false)
                } else {
                    // block until the running flag is notified
                    synchronized(running) {
                        // While the task is running, this thread blocks until something notifies the
                        // flag. An interrupt ends the wait silently, and the flag is cleared either way.
                        try {
                            // The loop re-checks `statsObserver.running` after each wake, so a
                            // notify that arrives while the observer still runs does not end the
                            // wait.
                            while (monitor.statsObserver.running) {
                                (running as Object).wait()
                            }
                        } catch (e: InterruptedException) {
                        }
                    }
                    CacheSizeMonitor.isRunning.set(false)
                }
            } else {
                running.set(false)
            }
        }
        // Below Android 10, no size history is written.
        if (!DeviceChecks.isAndroid10OrLater()) {
            return Result.success()
        }
        val appsDb = MyAppsDb.getDatabase()
        // Both history writes share one timestamp, taken after the cache check finishes.
        val nowTime2 = System.currentTimeMillis()
        val sizeHistDao = appsDb.getSizeHistoryDao()
        // Each DAO write runs on the IO dispatcher, and only when size history is enabled in
        // preferences.
        if (DeviceChecks.isAndroid10OrLater() && PrefWnd.isSizeHistEnabled(ctx)) {
            withContext(Dispatchers.IO) {
                sizeHistDao.addDataByCacheChecker(ctx, nowTime2) }
        }
        val appSizeHistoryDao = appsDb.getHistoryDao()
        if (DeviceChecks.isAndroid10OrLater() && PrefWnd.isSizeHistEnabled(ctx)) {
            withContext(Dispatchers.IO) {
                appSizeHistoryDao.addDataCacheCheck(ctx, nowTime2) }
        }

        return Result.success()
    }
}
