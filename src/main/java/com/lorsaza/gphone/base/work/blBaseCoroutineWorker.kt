package com.lorsaza.gphone.base.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.CancellationException
import unnamed.BaseApplication
import unnamed.Logger2

/**
 * Base for coroutine work, the suspending twin of blBaseWorker: the start and finish times of each
 * run are recorded, and any throwable from DoWork is reported and ends the work failed, so
 * WorkManager never retries it and its observers see the failure.
 */
abstract class blBaseCoroutineWorker(appContext: Context, params: WorkerParameters) :
	CoroutineWorker(appContext, params) {

	open suspend fun DoWork(): Result = Result.success()

	override suspend fun doWork(): Result {
		val workerTag = WorkHelper.firstPackageOrDefault(javaClass.simpleName, tags)
		if (runAttemptCount != 0) {
			Logger2.log(applicationContext, "worker $workerTag(#$id) $runAttemptCount run attempt")
		}
		return try {
			blWorkData.Data.setLastDoWorkStartTime(workerTag, id)
			DoWork()
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			BaseApplication.reportError("worker $workerTag(#$id) error", e)
			Result.failure()
		} finally {
			blWorkData.Data.setLastDoWorkFinishTimeSync(workerTag, id)
		}
	}
}
