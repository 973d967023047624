/*
 * Background work that refreshes every freeze-apps widget. scheduleWork builds a one-time request,
 * cancels any work still queued under the worker's unique name, and then enqueues the new request
 * through WorkManagerHelper. When it runs, DoWork logs its start, calls
 * UpdateAllAppWidgetsByWorker on the IO dispatcher, logs its finish and reports success.
 */
package com.lorsaza.gphone.app2sd.widget.FreezeApps

import android.content.Context
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.lorsaza.gphone.base.work.blBaseCoroutineWorker
import com.lorsaza.gphone.base.work.WorkManagerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LogFileManager
import java.util.concurrent.TimeUnit

internal class WidgetFreezeAppsUpdateWorker (appContext: Context, params: WorkerParameters) : blBaseCoroutineWorker(appContext, params) {
	override suspend fun DoWork(): Result {
		LogFileManager.isLogEnabled(applicationContext,
			"worker WidgetFreezeAppsUpdateWorker(#$id) start")
		val context = applicationContext
		withContext(Dispatchers.IO) {
			UpdateAllAppWidgetsByWorker(context)
		}
		LogFileManager.isLogEnabled(applicationContext,
			"worker WidgetFreezeAppsUpdateWorker(#$id) finished")
		// Success is returned whenever the update call returns. An exception thrown inside it
		// propagates out of DoWork instead.
		return Result.success()
	}

	companion object {
		internal fun scheduleWork(context: Context, bRunNow: Boolean) {
			LogFileManager.isLogEnabled(
				context, "worker WidgetFreezeAppsUpdateWorker schedule, run now=" +
						bRunNow
			)
			// two requirements switched off
			val constraintsBuilder = Constraints.Builder()
			// With charging and idle both off, the request waits only for its optional delay.
			constraintsBuilder.setRequiresCharging(false)
			constraintsBuilder.setRequiresDeviceIdle(false)
			val constraints = constraintsBuilder.build()
			val workRequestBuilder =
				OneTimeWorkRequest.Builder(WidgetFreezeAppsUpdateWorker::class.java)
					.addTag("WidgetFreezeAppsUpdateWorker")
					.setConstraints(constraints)
			if (!bRunNow) {
				// When not run now, the request waits 1 second before it can start.
				workRequestBuilder.setInitialDelay(1, TimeUnit.SECONDS)
			}
			WorkManagerHelper.getWorkManagerImpl(context).also {
				// Any throwable from cancelling is swallowed, so the new request is still
				// enqueued.
				try {
					it.cancelUniqueWork("WidgetFreezeAppsUpdateWorker")
				} catch (e: Throwable) {
				}
				WorkManagerHelper.enqueueWork(it, workRequestBuilder.build())
			}
		}
	}
}
