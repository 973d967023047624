/*
 * Runs batch root operations on apps as WorkManager coroutine work, choosing one of five handlers
 * by the "cmd" input and passing it to BigInputData.setInScope with the work id. Requests come in
 * through _RequestToHandleApps, which hands scheduling to scheduleRequests on the IO dispatcher.
 * The companion holds state shared across workers: a running-worker counter, a cached lookup of
 * the hidden cache-deletion method, and removeResult, which CacheRemoveObserver sets and signals.
 * Status notifications all use one id, which DoWork cancels whenever a worker ends, and helpers
 * parse root command error text and list numeric entries of a directory through su.
 */
package com.lorsaza.gphone.app2sd.root

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.NotificationManager
import android.content.Context
import android.content.pm.IPackageDataObserver
import android.content.pm.PackageManager
import androidx.work.WorkerParameters
import com.lorsaza.gphone.base.work.blWorkData.BigInputData
import com.lorsaza.gphone.base.work.blBaseCoroutineWorker
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ChangeCacheCoroutine
import unnamed.BaseApplication
import unnamed.CoreApp
import unnamed.FreezeAppsWorkCoroutine
import unnamed.LogFileManager
import unnamed.MoveAppsCoroutine
import unnamed.NotifyHelper
import unnamed.RootUtils
import unnamed.StorageUtils2
import unnamed.UninstallAppsContinuation

class RootBatchHandleAppsWorker(
    ctx: Context,
    params: WorkerParameters
) : blBaseCoroutineWorker(ctx, params) {

    companion object WorkLauncher {
        private const val NOTIFY_ID = 101

        @JvmField var cacheObserver: CacheRemoveObserver? = null
        @JvmField var deleteCacheMethod: Method? = null
        /**
         * Null means the lookup has not run yet; after isDeleteCacheSupported it holds the cached
         * answer.
         */
        var deleteCacheAvailable: Boolean? = null

        /**
         * Raised at the start of DoWork and lowered in its finally block, so it counts workers
         * currently inside DoWork.
         */
        @JvmField val runningWorkers = AtomicInteger(0)
        /**
         * CacheRemoveObserver stores 1 for success or -1 for failure here and calls notifyAll on
         * this same object, so a caller can wait on its monitor for the outcome.
         */
        @JvmField val removeResult = AtomicInteger(0)
        val gbResult = LinkedHashMap<String, Boolean>()
        /** Result intent of each clear-all-cache request (cmd 5), by work id; sent when its work ends. */
        @JvmField val resultMap = ConcurrentHashMap<UUID, PendingIntent>()

        /**
         * Returns at once; the chunking and enqueueing run in the background, and their errors are
         * reported inside scheduleRequests instead of reaching the caller.
         */
        fun _RequestToHandleApps(ctx: Context, cmd: Int, chunkSize: Int,
                                 pkgs: ArrayList<String>, gbs: ArrayList<String>) {
            GlobalScope.launch(Dispatchers.IO) {
                scheduleRequests(ctx, cmd, pkgs, chunkSize, gbs)
            }
        }

        // looks up the hidden PackageManager.deleteApplicationCacheFiles() once
        fun isDeleteCacheSupported(): Boolean {
            // Only the first call does the reflection; later calls return the stored flag, and any
            // lookup failure is kept as false.
            if (deleteCacheAvailable == null) {
                try {
                    deleteCacheMethod = PackageManager::class.java.getMethod("deleteApplicationCacheFiles",
                        String::class.java, IPackageDataObserver::class.java)
                    deleteCacheAvailable = true
                } catch (e: Throwable) {
                    deleteCacheAvailable = false
                }
            }
            return deleteCacheAvailable!!
        }

        /**
         * Logs the raw text, then tries three formats in order: "Failure [X]" gives X (from the 9
         * characters after "Failure [" up to the last "]"), "Failure - X" gives X, and "Error: X"
         * gives X. For "Failure [INSTALL_FAILED_X]" the result is INSTALL_FAILED_X, but an empty
         * "Failure []" falls through to the later checks.
         */
        @JvmStatic fun extractErrorMessage(err: StringBuilder): String {
            LogFileManager.isLogEnabled(BaseApplication.getInstance() as CoreApp, "root func err:" + err + "$")
            var from = err.indexOf("Failure [")
            val end = err.lastIndexOf("]")
            if (from >= 0 && end >= 0) {
                from += 9
                if (end > from) {
                    return err.substring(from, end)
                }
            }
            from = err.indexOf("Failure - ")
            if (from >= 0) {
                return err.substring(from + 10)
            }
            from = err.indexOf("Error: ")
            if (from >= 0) {
                return err.substring(from + 7)
            }
            return "unknown error"
        }

        /**
         * Returns the non-negative integers among the lines of "ls" output run as root, skipping
         * lines that are not numbers. For example, "0\n10\nfoo\n" gives [0, 10]. It returns null
         * if the command fails, prints nothing, or lists no numeric names.
         */
        @JvmStatic fun listNumericEntries(path: String): ArrayList<Int>? {
            val result = StringBuilder()
            if (RootUtils.runSuCommand("ls $path", result) == 0 && result.isNotEmpty()) {
                val varArr = ArrayList<Int>()
                // Drops the trailing empty strings that a final newline leaves after the split.
                for (str in result.toString().split("\n".toRegex()).dropLastWhile {
                    return@dropLastWhile it.isEmpty()
                }) {
                    try {
                        val i = str.trim { it <= ' ' }.toInt()
                        if (i >= 0) {
                            varArr.add(i)
                        }
                    } catch (e: NumberFormatException) {
                    }

                }
                if (varArr.size > 0) {
                    return varArr
                }
            }
            return null
        }

        var mStringA: String? = null
        var mStringB: String? = null
        var mStringC: String? = null
        var mStringD: String? = null
        var mStringE: String? = null

        // The root uninstall command. It is one of the hidden strings above, and which one can't be
        // told without decoding them, so it stays unset here (README, "Left out").
        @JvmField var uninstallCommand: String? = null

        /**
         * Fills the five strings once through xorWithKey, keyed by the String class name; once
         * mStringA is set, later calls do nothing.
         */
        @JvmStatic fun initStrings() {
            if (mStringA != null) {
                return
            }
            val cName = String::class.java.name
            mStringA = StorageUtils2.xorWithKey("GgxWFEAFDx0TTz8YUkwd", cName);
            mStringB = StorageUtils2.xorWithKey("GgxWDEEaBEMXTzAfEw4LR08SVkRd", cName);
            mStringC = StorageUtils2.xorWithKey("GgxWCEAfFQ8LQnNZAEwdR0dEFUELHw", cName);
            mStringD = StorageUtils2.xorWithKey("GgxWFVwFDEMETzAcFxpOQhk", cName);
            mStringE = StorageUtils2.xorWithKey("CwxWB0EeAgtKXScbAklLFA", cName);
        }

        @SuppressLint("StringFormatInvalid")
        @JvmStatic fun showStatusNotification(ctx: Context, cmd: Int, appName: String?, max: Int, progress: Int) {
            val idRes: Int
            val idFmt: Int
            val fmtWithName: Boolean
            // string resource ids of the notification title and text
            when(cmd) {
                1 -> {
                    idRes = 2131886694
                }
                2 -> {
                    idRes = 2131886704
                }
                3 -> {
                    idRes = 2131886700
                }
                4, 5 -> {
                    idRes = 2131886698
                }
                else -> return
            }
            when(cmd) {
                1 -> {
                    idFmt = 2131886133
                    fmtWithName = true
                }
                2 -> {
                    idFmt = 2131886800
                    fmtWithName = true
                }
                3 -> {
                    idFmt = 2131886121
                    fmtWithName = true
                }
                4 -> {
                    idFmt = 2131886118
                    fmtWithName = true
                }
                5 -> {
                    idFmt = 2131886515
                    fmtWithName = false
                }
                else -> return
            }
            NotifyHelper.postNotification(ctx, NOTIFY_ID, ctx.getString(idRes), if (fmtWithName) {
                ctx.getString(idFmt, appName)
            } else {
                ctx.getString(idFmt)
            }, max, progress)
        }
    }

    override suspend fun DoWork(): Result {
        val ctx = applicationContext
        // A missing "cmd" reads as 0 and ends in Result.failure().
        val cmd = inputData.getInt("cmd", 0)
        runningWorkers.incrementAndGet()
        try {
            return when(cmd) {
                1 -> BigInputData.setInScope(id, MoveAppsCoroutine(cmd, ctx, this, null))
                2 -> BigInputData.setInScope(id, UninstallAppsContinuation(cmd, ctx, this, null))
                3 -> BigInputData.setInScope(id, FreezeAppsWorkCoroutine(cmd, ctx, this, null))
                4 -> BigInputData.setInScope(id, ClearCacheBatchCoroutine(cmd, ctx, this, null))
                5 -> BigInputData.setInScope(id, ChangeCacheCoroutine(cmd, ctx, this, null))
                else -> {
                    Result.failure()
                }
            }
        } finally {
            // Runs even if a handler throws, so the counter and the notification are cleaned up on
            // every exit path.
            runningWorkers.decrementAndGet()
            // Errors from cancelling are swallowed so they cannot replace the worker's result or
            // exception.
            try {
                val mng = ctx.getSystemService(NotificationManager::class.java)
                mng?.cancel(NOTIFY_ID)
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Ignores the package name and publishes only success or failure through removeResult.
     */
    class CacheRemoveObserver : IPackageDataObserver.Stub() {
        override fun onRemoveCompleted(packageName: String?, succeeded: Boolean) {
            synchronized(removeResult) {
                // The value is set and waiters are woken while holding the removeResult lock, so a
                // waiter that checks the value and then waits on the same lock cannot miss the
                // update.
                removeResult.set(if (succeeded) 1 else -1)
                (removeResult as java.lang.Object).notifyAll()
            }
        }
    }
}
