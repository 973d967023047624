/*
 * Picture-in-picture activity that shows the progress of the background auto-access work, and
 * cancels that work when the user leaves picture-in-picture. onCreate enables AutoAccessSrvc,
 * saves rotation settings and registers a receiver for hide, cancel, progress and status
 * broadcasts. onDestroy undoes each of these. The companion's updateProgress waits briefly for the
 * window to be running and created, then delivers progress by broadcast. The static
 * m_bOnCreateCalled flag links the companion's checks to the activity's lifecycle.
 */
package com.lorsaza.gphone.app2sd.acs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import com.lorsaza.gphone.app2sd.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import unnamed.BroadcastUtil
import unnamed.CoreApp
import unnamed.DestroyPipEvent
import unnamed.UserCancelEvent
import unnamed.LifecycleHelper
import unnamed.LogFileManager
import unnamed.PictureInPictureActivity
import unnamed.SimpleRunnable

class BgAutoAccessPipWnd: PictureInPictureActivity() {
    private val progressBar by lazy { requireView<ProgressBar>(R.id.pb) }
    private val valueView by lazy { requireView<TextView>(R.id.tvValue) }
    private val maxView by lazy { requireView<TextView>(R.id.tvMax) }
    private val messageView by lazy { requireView<TextView>(R.id.tvMessage) }
    private val statusView by lazy { requireView<TextView>(R.id.tvStatus) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The companion treats the window as ready only when this flag and isActivityShown are
        // both true; onDestroy clears it.
        m_bOnCreateCalled = true

        LogFileManager.isLogEnabled(this, "acs.Toast: create")
        AutoAccessSrvc.setEnabled(this, true)
        // The settings saved here are restored by restoreRotation in onDestroy, so these two calls
        // must stay paired.
        AutoAccessSrvc.saveRotationSettings(this)

        setContentView(R.layout.t_bg_auto_access_pip_wnd)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val filter = IntentFilter(ACTION_HIDE)
        filter.addAction(ACTION_CANCEL)
        filter.addAction(ACTION_UPDATE_PROGRESS)
        filter.addAction("com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionProgressUpdated")
        // The receiver is registered only between onCreate and onDestroy, so broadcasts sent
        // before creation are lost; this is why updateProgress waits first.
        BroadcastUtil.registerReceiver(this, receiver, filter)

        val intent = intent
        // The launching intent can carry a progress command (value 2) directly; any other or
        // missing command is ignored.
        val lCmd = intent.getIntExtra(EXTRA_CMD, 0)
        if (lCmd == CMD_UPDATE_PROGRESS) {
            handleProgressIntent(intent)
        }
    }

    override fun onDestroy() {
        LogFileManager.isLogEnabled(this, "acs.Toast: destroy")
        AutoAccessSrvc.restoreRotation(this)
        AutoAccessSrvc.setEnabled(this, false)
        BroadcastUtil.unregisterReceiver(this, receiver)
        LifecycleHelper.Holder.INSTANCE.post(DestroyPipEvent())
        m_bOnCreateCalled = false
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent != null) {
            val lCmd = intent.getIntExtra(EXTRA_CMD, 0)
            if (lCmd == CMD_UPDATE_PROGRESS) {
                handleProgressIntent(intent)
            }
        }
    }

    /**
     * A missing cur or total defaults to -1 and closes the window. If cur is 5 and total is 3, the
     * bar and status are hidden but the old numbers stay. If cur is 3 and total is 10, the view
     * shows "3" and "/ 10" plus the message.
     */
    private fun handleProgressIntent(intent: Intent) {
        val cur = intent.getIntExtra(EXTRA_CUR, -1)
        val total = intent.getIntExtra(EXTRA_TOTAL, -1)
        val message = intent.getStringExtra(EXTRA_MESSAGE)
        if (cur < 0 || total < 0) {
            LogFileManager.isLogEnabled(this, "acs.Toast: finish")
            finish()
        } else if (cur > total) {
            progressBar.visibility = View.INVISIBLE
            statusView.visibility = View.INVISIBLE
        } else {
            progressBar.visibility = View.VISIBLE
            statusView.visibility = View.VISIBLE
            valueView.text = cur.toString()
            maxView.text = "/ $total"
            messageView.text = message
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        LogFileManager.isLogEnabled(this, "acs.Toast: ${ if (isInPictureInPictureMode) "enter" else "exit" } pip")
        // Leaving picture-in-picture is handled like pressing Cancel: the service is cancelled, a
        // UserCancelEvent is posted and the activity finishes.
        if (!isInPictureInPictureMode) {
            AutoAccessSrvc.cancelByUser(this@BgAutoAccessPipWnd)
            LifecycleHelper.Holder.INSTANCE.post(UserCancelEvent())
            LogFileManager.isLogEnabled(this, "acs.Toast: finish")
            finish()
        }
    }

    private val receiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Deliveries with a null context or intent, and actions not matched below, are
            // ignored.
            if (context == null || intent == null) {
                return
            }
            val action = intent.action
            if (action == ACTION_HIDE) {
                LogFileManager.isLogEnabled(this@BgAutoAccessPipWnd, "acs.Toast: finish")
                finish()
            } else if (action == ACTION_CANCEL) {
                LogFileManager.isLogEnabled(context, "acs.Toast: user tap Cancel button")
                AutoAccessSrvc.cancelByUser(this@BgAutoAccessPipWnd)
                LifecycleHelper.Holder.INSTANCE.post(UserCancelEvent())
                LogFileManager.isLogEnabled(this@BgAutoAccessPipWnd, "acs.Toast: finish")
                finish()
            } else if (action == ACTION_UPDATE_PROGRESS) {
                handleProgressIntent(intent)
            } else if (action == "com.lorsaza.gphone.app2sd.AutoAccessSrvc.ActionProgressUpdated") {
                val strPm = intent.getStringExtra("pm")
                // Only a non-empty "pm" extra replaces the status text, so empty updates keep the
                // previous status.
                if (strPm != null && strPm.isNotEmpty()) {
                    statusView.text = strPm
                }
            }
        }
    }

    companion object {
        /**
         * This flag is process-wide: it is true from onCreate until onDestroy of the most recent
         * instance.
         */
        private var m_bOnCreateCalled = false

        val EXTRA_CMD = "${BgAutoAccessPipWnd::class.java.name}.cmd"
        private val CMD_UPDATE_PROGRESS = 2

        private val EXTRA_CUR = "${BgAutoAccessPipWnd::class.java.name}.c"
        private val EXTRA_TOTAL = "${BgAutoAccessPipWnd::class.java.name}.t"
        private val EXTRA_MESSAGE = "${BgAutoAccessPipWnd::class.java.name}.m"

        val ACTION_HIDE = "${BgAutoAccessPipWnd::class.java.name}.ActionHide"
        val ACTION_CANCEL = "${BgAutoAccessPipWnd::class.java.name}.ActionCancel"
        val ACTION_UPDATE_PROGRESS = "${BgAutoAccessPipWnd::class.java.name}.ActionUpdateProgress"

        fun isActivityShown(context: Context): Boolean {
            return PictureInPictureActivity.ActivityRunningChecker.isActivityRunning(
                context, BgAutoAccessPipWnd::class.java
            )
        }

        /**
         * Sends ACTION_HIDE only to this app's package; the registered receiver then finishes the
         * window.
         */
        val hideAction = object: SimpleRunnable() {
            override fun execute() {
                val app = CoreApp.getInstance()
                val intent = Intent(ACTION_HIDE)
                intent.setPackage(app.packageName)
                BroadcastUtil.sendBroadcast(app, intent)
            }
        }

        /**
         * Waits on the main dispatcher for up to 1000 ms, checking every 150 ms, before sending
         * anything.
         */
        suspend fun updateProgress(context: Context, uCur: Int, uTotal: Int, strMessage: String?) {
            withContext(Dispatchers.Main) {
                awaitUntilTrueTimeout(1000, 150, context)
            }
            // This is checked again because the wait also ends silently on timeout; if the window
            // is still not ready, the update is logged and dropped.
            val bIsShow = isActivityShown(context)
            if (!bIsShow || !m_bOnCreateCalled) {
                LogFileManager.isLogEnabled(context, "acs.Toast: ignore update request as cur is hide, bIsShow=$bIsShow, m_bOnCreateCalled=$m_bOnCreateCalled")
                return
            }
            val intent = Intent(ACTION_UPDATE_PROGRESS)
            intent.setPackage(context.packageName)
            intent.putExtra(EXTRA_CUR, uCur)
            intent.putExtra(EXTRA_TOTAL, uTotal)
            intent.putExtra(EXTRA_MESSAGE, strMessage)
            BroadcastUtil.sendBroadcast(context, intent)
        }

        /**
         * Returns at once if the window is already ready. A negative timeout means waiting with no
         * practical limit (Long.MAX_VALUE). A timeout is swallowed, so callers must check
         * readiness themselves afterwards.
         */
        suspend fun awaitUntilTrueTimeout(
            awaitTimeoutInMs: Long,
            pollingCheckDelayInMs: Long,
            context: Context
        ) {
            val bIsShow = isActivityShown(context)
            if (bIsShow && m_bOnCreateCalled) {
                return
            }

            val timeout = if (awaitTimeoutInMs < 0) {
                Long.MAX_VALUE
            } else {
                awaitTimeoutInMs
            }

            try {
                withTimeout(timeout) {
                    awaitUntilTrueCheck(pollingCheckDelayInMs, context)
                }
            } catch (ignore: TimeoutCancellationException) {
            }
        }

        /**
         * Polls until the window is both running and created, or until the surrounding withTimeout
         * cancels the scope; delay also stops promptly on cancellation.
         */
        private suspend fun CoroutineScope.awaitUntilTrueCheck(pollingCheckDelayInMs: Long, context: Context) {
            while (isActive) {
                val bIsShow = isActivityShown(context)
                if (bIsShow && m_bOnCreateCalled) {
                    return
                }
                delay(pollingCheckDelayInMs)
            }
        }
    }
}
