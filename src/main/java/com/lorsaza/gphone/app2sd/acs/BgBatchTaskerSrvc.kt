/*
 * Drives a batch of per-app automation runs from a service. onStartCommand reads a finished flag
 * from the shared task preferences and either stops the service or launches a job on a main-thread
 * coroutine scope. processApp handles one app at a time. It shows the progress window, points the
 * accessibility service at the package and sends an ordered broadcast to open that app's info
 * page. It then suspends until actionReceiver resumes it with an error text, or with an empty
 * string on success, and saves the result as JSON under the package key. hideOverlay resets the
 * accessibility service command and closes the window.
 */
package com.lorsaza.gphone.app2sd.acs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.lorsaza.gphone.app2sd.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.AppInfoEntry
import unnamed.BaseService
import unnamed.BroadcastUtil
import unnamed.CoroutineUtils
import unnamed.LocaleHelper
import unnamed.LogFileManager
import unnamed.MultiProcessPreferencesProvider
import unnamed.PipCompat
import unnamed.HistoryUtil
import unnamed.Dispatcher2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BgBatchTaskerSrvc : BaseService() {
    /**
     * Created on the first start command that has work and cancelled in onDestroy; the
     * SupervisorJob keeps one failed job from cancelling the others.
     */
    var serviceScope: CoroutineScope? = null
    /**
     * Continuation of the app waiting for its finished broadcast; processApp stores it and
     * actionReceiver clears it after resuming, so it holds at most one waiter.
     */
    private var pendingResult: Continuation<String>? = null

    /**
     * Gives access to the process-wide cache that taskHolder builds on first use.
     */
    object TaskAccess {
        val task: TaskStateCache
            get() = taskHolder.value
    }

    override fun onCreate() {
        super.onCreate()
        LogFileManager.isLogEnabled(this, "acs: BBTS created")
        isCreated = true
        // Loading the window class runs its companion's init, which registers the fallback
        // receiver that opens each app's info page.
        BgBatchTaskerWnd.Companion

        // Registered here, before any processApp call can suspend, so a finished broadcast is not
        // missed.
        val filter = IntentFilter("com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished2")
        BroadcastUtil.registerReceiver(this, actionReceiver, filter)
    }

    override fun onDestroy() {
        LogFileManager.isLogEnabled(this, "acs: BBTS destroyed")
        unregisterReceiver(actionReceiver)
        serviceScope?.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val prefs = TaskAccess.task.prefs
        // The flag defaults to true, so with no stored value the service treats the batch as done
        // and stops.
        val isFinished = prefs.getBoolean("_f_", true)
        if (isFinished) {
            // stopSelfResult only stops the service if startId is the most recent start.
            stopSelfResult(startId)
        } else {
            if (serviceScope == null) serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
            serviceScope?.launch {
                HandleActionStartJob(
                    startId, this@BgBatchTaskerSrvc
                ).run()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Limits delivery to this app's own package; the "pkg" extra is added only when a package is
     * given.
     */
    fun broadcastPackage(action: String, pkg: String?) {
        val intent = Intent(action).setPackage(packageName)
        if (pkg != null) intent.putExtra("pkg", pkg)
        BroadcastUtil.sendBroadcast(this, intent)
    }

    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            when (intent.action) {
                "com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionFinished2" -> {
                    // A missing "sc" extra counts as a failure.
                    val succ = intent.getBooleanExtra("sc", false)
                    val pkg = intent.getStringExtra("ap")
                    fun log(msg: String) = LogFileManager.isLogEnabled(context, msg)
                    log("acs.ACTION_FINISHED2 received for $pkg, ${if (succ) {
                        "succ"
                    } else {
                        "fail"
                    }}")
                    // Success maps to an empty string. Failure maps to the last error, or to the
                    // uppercased "failed" text when that is null or empty, so a failure never
                    // yields an empty string; processApp relies on this for its Boolean result.
                    val err = if (succ) {
                        ""
                    } else {
                        var err = AutoAccessSrvc.getLastError(context)
                        if (err.isNullOrEmpty()) err =
                            getString(R.string.failed).uppercase(LocaleHelper.getAppLocale())
                        err
                    }
                    // Resumes only if an app is waiting, then clears the field, because resuming
                    // the same continuation twice throws IllegalStateException.
                    this@BgBatchTaskerSrvc.pendingResult?.apply {
                        resume(err.toString())
                        this@BgBatchTaskerSrvc.pendingResult = null
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The Kotlin lazy delegate with TaskFactory as its initializer; it is synchronized by
         * default, so the cache is built once.
         */
        private val taskHolder = lazy(TaskFactory)

        /** Set once the service has been created in this process. */
        var isCreated = false

        /** returns true when the app was handled without an error message */
        suspend fun processApp(
            srvc: BgBatchTaskerSrvc, index: Int, total: Int, task: TaskStateCache.TaskState
        ): Boolean {
            LogFileManager.isLogEnabled(srvc,
                "acs: BBTS handle app [${task.key}], $index/$total")
            val pkg = task.key
            // If the label lookup throws or returns null, the package name is shown instead.
            val appName = try {
                val pkgMgr = HistoryUtil.getPackageManager(srvc)
                AppInfoEntry.findApplicationInfo(pkgMgr, pkg)?.loadLabel(pkgMgr)?.toString()
            } catch (e: Throwable) {
                null
            } ?: pkg
            if (PipCompat.hasPipFeature(srvc)) {
                // Cancels a hide still pending from hideOverlay, so the window shown for this app
                // is not hidden a second later.
                Dispatcher2.mainHandler.removeCallbacks(BgAutoAccessPipWnd.hideAction)
                if (!BgAutoAccessPipWnd.isActivityShown(srvc)) {
                    LogFileManager.isLogEnabled(srvc, "acs.Toast: request to show")
                    val intent = Intent(srvc, BgAutoAccessPipWnd::class.java)
                    intent.putExtra(BgAutoAccessPipWnd.EXTRA_CMD, 1)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    srvc.startActivity(intent)
                } else {
                    LogFileManager.isLogEnabled(srvc,
                        "acs.Toast: request to show, ignored as cur is showing!")
                }
            }

            val txt = srvc.getString(R.string.fmt_wait_for_msg, srvc
                .getString(R.string.auto_access_2), appName)
            // index is zero-based, so the first app of five shows as 1 of 5.
            BgAutoAccessPipWnd.updateProgress(srvc, index + 1, total, txt)
            AutoAccessSrvc.setTargetPackage(srvc, pkg)
            AutoAccessSrvc.changeCommand(srvc, 2, true)

            srvc.broadcastPackage("com.lorsaza.gphone.acc.acs.BgBatchTaskerSrvc.ActionAppStart2", pkg)
            task.startTime = System.currentTimeMillis()

            // notify app info UI to show
            val baseIntent = Intent("com.lorsaza.gphone.acc.acs.BgBatchTaskerWnd.ActionDirectOpenAppInfo")
                .setPackage(srvc.packageName).putExtra("pkg", pkg)
            // Ordered, so the window's receiver can abort it and the companion fallback at
            // priority -999 runs only when no window receiver took it.
            srvc.sendOrderedBroadcast(baseIntent, null)

            // wait for done
            val result = suspendCoroutine {
                srvc.pendingResult = it
            }
            task.message = result
            task.endTime = System.currentTimeMillis()
            // Saves the finished entry across processes under its package key before announcing
            // the finish.
            val prefsEdit = MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor(TaskAccess.task.prefs)
            prefsEdit.putString(task.key, task.toJson().toString())
            prefsEdit.commit()
            srvc.broadcastPackage("com.lorsaza.gphone.acc.acs.BgBatchTaskerSrvc.ActionAppFinished2", pkg)
            // An empty message means success, per the mapping in actionReceiver.
            return result.isEmpty()
        }

        suspend fun hideOverlay(index: Int, srvc: BgBatchTaskerSrvc) {
            BgAutoAccessPipWnd.updateProgress(srvc, index + 1, index, null)
            AutoAccessSrvc.restoreRotation(srvc)
            AutoAccessSrvc.changeCommand(srvc, 1, true)
            AutoAccessSrvc.setTargetPackage(srvc, null)
            LogFileManager.isLogEnabled(srvc,
                "acs.Toast: request to hide, cur is ${if (BgAutoAccessPipWnd.isActivityShown(srvc)) {
                    "show"
                } else {
                    "hide"
                }}")
            Dispatcher2.mainHandler.apply {
                removeCallbacks(BgAutoAccessPipWnd.hideAction)
                // The hide runs after one second unless processApp removes it first.
                postDelayed(BgAutoAccessPipWnd.hideAction, 1_000L)
            }
            val intent = Intent(srvc, BgBatchTaskerWnd::class.java)
            intent.action = "com.lorsaza.gphone.acc.acs.BgBatchTaskerWnd.ActionCloseWnd"
            // CLEAR_TOP reaches an existing window, which handles ActionCloseWnd by finishing its
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            srvc.startActivity(intent)
        }
    }
}
