/*
 * Watches activity lifecycle events. On a pause it notifies the app of backgrounding and may start
 * ActivityPausedCoroutine. On each resume it runs queued actions that need a resumed activity.
 * Actions are queued through addPending and drained by runPendingFor, and both hold the
 * pendingCallbacks lock.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// A callback run on the next resumed activity.
typealias PendingActivityAction = ValuePredicate<Activity, Any?>

@SuppressLint("StaticFieldLeak")
object ActivityTracker2 {
	@JvmField
	val pendingCallbacks = ArrayList<PendingActivityAction>()

	@JvmField
	val lifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
		// Once this is set, later pauses skip both notifyBackground and the launch check, so the
		// coroutine starts at most once for this callbacks object.
		private var reported = false

		override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		}

		override fun onActivityDestroyed(activity: Activity) {
		}

		override fun onActivityPaused(activity: Activity) {
			if (!reported) {
				val app = AppBase.getInstance()
				app.notifyBackground()
				// Needs at least 20 sessions, and the elapsed-time remainder must be 0 to 50,
				// which passes about half the qualifying pauses; for example, 123456 ms leaves 56,
				// so that pause is skipped.
				if (app.sessionCount >= 20 && SystemClock.elapsedRealtime() % 100 <= 50) {
					reported = true
					GlobalScope.launch {
						ActivityPausedCoroutine()
					}
				}
			}
		}

		override fun onActivityResumed(activity: Activity) {
			runPendingFor(activity)
		}

		override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
		}

		override fun onActivityStarted(activity: Activity) {
		}

		override fun onActivityStopped(activity: Activity) {
		}
	}

	@JvmStatic
	fun runPendingFor(activity: Activity?) {
		if (activity != null && BaseFragmentActivity.isContextResumed(activity)) {
			val copy: List<PendingActivityAction>
			// The list is copied and cleared under the lock so callbacks run outside it, and a
			// callback that re-queues through addPending cannot modify the list being iterated.
			synchronized(pendingCallbacks) {
				copy = pendingCallbacks.toList()
				pendingCallbacks.clear()
			}
			for (callback in copy) {
				// Resumed state is checked again for each callback because an earlier callback may
				// have moved the activity on; any callback left over is queued for the next
				// resume.
				if (BaseFragmentActivity.isContextResumed(activity)) {
					callback.test(activity)
				} else {
					addPending(callback)
				}
			}
		}
	}

	@JvmStatic
	fun addPending(callback: PendingActivityAction) {
		synchronized(pendingCallbacks) {
			pendingCallbacks.add(callback)
		}
	}
}
