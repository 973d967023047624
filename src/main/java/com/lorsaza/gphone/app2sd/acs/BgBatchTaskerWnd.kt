/*
 * Activity that opens the system app details page for a package. While it exists, its receiver
 * gets ActionDirectOpenAppInfo ordered broadcasts at default priority, aborts them, and opens the
 * page from within the activity. The companion's receiver, registered once per process at priority
 * -999, only gets broadcasts that no window aborted, and starts this activity with
 * ActionOpenAppInfo. Intents are handled only once the lifecycle reaches the resumed state.
 */
package com.lorsaza.gphone.app2sd.acs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.lorsaza.gphone.app2sd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CoreApp
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import unnamed.BaseApplication
import unnamed.BroadcastUtil

class BgBatchTaskerWnd : blBaseGgFrgWnd() {
    /**
     * Counts requests handled inside the activity; onCreate and onNewIntent reset it to 0.
     */
    private var retryCount = 0

    /** handle intent, do our job */
    @JvmName("handleIntent")
    internal suspend fun handleIntent(intent: Intent, onCreate: Boolean) {
        when (intent.action) {
            "com.lorsaza.gphone.acc.acs.BgBatchTaskerWnd.ActionCloseWnd" -> {
                // Waits half a second before finishing the task.
                delay(500L)
                finishAndRemoveTask()
            }

            "com.lorsaza.gphone.acc.acs.BgBatchTaskerWnd.ActionOpenAppInfo" -> {
                val pkg = intent.getStringExtra("pkg")
                if (!pkg.isNullOrEmpty()) {
                    // startActivity is called on the main thread.
                    withContext(Dispatchers.Main) {
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", pkg, null)
                            )
                        )
                    }
                }
            }

            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.f_bktw)
        val filter = IntentFilter("com.lorsaza.gphone.acc.acs.BgBatchTaskerWnd.ActionDirectOpenAppInfo")
        BroadcastUtil.registerReceiver(this, openAppReceiver, filter)
        retryCount = 0
        intent?.also {
            // launchWhenResumed holds the handling until the activity is resumed and suspends it
            // while paused.
            lifecycleScope.launchWhenResumed {
                handleIntent(this@BgBatchTaskerWnd.intent, true)
            }
        }
    }

    override fun onDestroy() {
        BroadcastUtil.unregisterReceiver(this, openAppReceiver)
        retryCount = 0
        super.onDestroy()
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        retryCount = 0
        newIntent?.also {
            lifecycleScope.launchWhenResumed { handleIntent(it, false) }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
    }

    private val openAppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            if (intent.action != "com.lorsaza.gphone.acc.acs.BgBatchTaskerWnd.ActionDirectOpenAppInfo") return
            // Aborting keeps the lower-priority companion receiver from opening the page a second
            // time.
            abortBroadcast()
            val pkg = intent.getStringExtra("pkg")
            if (pkg.isNullOrEmpty()) return

            // For counts 0 through 8 the job runs and the count goes up. At 9, the activity is
            // relaunched through AppInfoLauncher without incrementing, and onCreate or onNewIntent
            // then resets the count.
            if (retryCount % 10 == 9) {
                // every 10th request opens it directly
                AppInfoLauncher.openAppInfo(pkg)
                return
            }
            retryCount++
            lifecycleScope.launch {
                OpenAppInfoJob(this@BgBatchTaskerWnd, pkg).run()
            }
        }
    }

    /** opens the app info page of the given package through this activity */
    object AppInfoLauncher {
        fun openAppInfo(pkg: String) {
            // Uses the application instance, so FLAG_ACTIVITY_NEW_TASK is needed to start the
            // activity.
            val ctx = CoreApp.getInstance() as BaseApplication
            val intent = Intent(ctx, BgBatchTaskerWnd::class.java)
            intent.action = "com.lorsaza.gphone.acc.acs.BgBatchTaskerWnd.ActionOpenAppInfo"
            intent.putExtra("pkg", pkg)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }

    companion object {
        /**
         * Runs once, when the companion class is first loaded; the service triggers this in its
         * onCreate.
         */
        init {
            val func = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    context ?: return
                    intent ?: return
                    if (intent.action !=
                            "com.lorsaza.gphone.acc.acs.BgBatchTaskerWnd.ActionDirectOpenAppInfo") {
                        return
                    }
                    val pkg = intent.getStringExtra("pkg")
                    // open a new activity
                    if (pkg.isNullOrEmpty()) return
                    AppInfoLauncher.openAppInfo(pkg)
                }
            }
            val app = CoreApp.getInstance() as BaseApplication
            val filter = IntentFilter("com.lorsaza.gphone.acc.acs.BgBatchTaskerWnd.ActionDirectOpenAppInfo")
            // Below the activity receiver's default priority of 0, so this receiver only acts on
            // broadcasts that were not aborted.
            filter.priority = -999
            BroadcastUtil.registerReceiver(app, func, filter)
        }
    }
}
