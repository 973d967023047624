/*
 * Keeps a periodic work request under the unique name UpdateAppDbPeriodicWorker, and each run of
 * the worker registers the package listener. schedule finds active work with that name and reads
 * its interval from a tag starting with ":ind:". If that interval is already 15 minutes, it only
 * registers the listener and returns false; otherwise it enqueues a new request and returns true.
 */
package com.lorsaza.gphone.app2sd.main.PkgChgMgr

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf
import com.lorsaza.gphone.base.work.WorkManagerHelper
import com.lorsaza.gphone.base.work.WorkHelper
import com.lorsaza.gphone.base.work.blBaseWorker
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import unnamed.BaseApplication
import unnamed.CoreApp
import unnamed.LogFileManager
import unnamed.PackageReceiverRegistry

class PkgChgUpdateAppDbJobV26 {
	class UpdateAppDbPeriodicWorker(context: Context, workerParams: WorkerParameters) :
			blBaseWorker(context, workerParams) {
		override fun onStopped() {
			LogFileManager.isLogEnabled(applicationContext, "UpdateAppDbPeriodicWorker canceled, #$id")
		}

		/**
		 * Returns success after registering the listener; this method never returns failure or
		 * retry.
		 */
		override fun runTask(): ListenableWorker.Result.Success {
			PackageReceiverRegistry.registerPackageListener(applicationContext)
			return ListenableWorker.Result.Success()
		}

		// job builder
		companion object Scheduler2 {
			suspend fun schedule(context: Context): Boolean {
				val workManager: WorkManagerImpl = WorkManagerHelper.getWorkManagerImpl(context)
				var workInfo = WorkManagerHelper.findActiveWork(workManager, "UpdateAppDbPeriodicWorker")
				if (workInfo != null) {
					var infoData: JSONObject? = null
					try {
						for (tag in workInfo.tags) {
							if (tag.startsWith(":ind:")) {
								// Skips the 5-character ":ind:" prefix and parses the rest as
								// JSON; a parse error is swallowed and leaves infoData null.
								infoData = JSONObject(tag.substring(5))
								break
							}
						}
					} catch (_: Throwable) {
					}
					infoData = infoData ?: JSONObject()
					// already scheduled with the same interval
					if (infoData.optLong("itv", 0L) == 15 * 60000L) {
						val app = BaseApplication.getInstance() as CoreApp
						PackageReceiverRegistry.registerPackageListener(app)
						return false
					}
				}
				LogFileManager.isLogEnabled(context, "UpdateAppDbPeriodicWorker scheduled(15m)")
				val info = workDataOf("itv" to 15 * 60000L)
				val request: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
					UpdateAppDbPeriodicWorker::class.java, 15 * 60000L, TimeUnit.MILLISECONDS
				)
						.addTag("UpdateAppDbPeriodicWorker")
						.addTag(WorkHelper.dataToJson(info))
						.setInputData(info)
						.setConstraints(Constraints.Builder()
								.setRequiresCharging(false)
								.setRequiresDeviceIdle(false)
								.build())
						.build()
				// REPLACE replaces any existing work under this name, such as one with another
				// interval.
				WorkManagerHelper.enqueueUniquePeriodicWork(
					workManager, "UpdateAppDbPeriodicWorker", ExistingPeriodicWorkPolicy.REPLACE, request
				)
				return true
			}
		}
	}
}
