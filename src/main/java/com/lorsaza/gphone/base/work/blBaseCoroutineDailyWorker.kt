package com.lorsaza.gphone.base.work

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import unnamed.DailyWorkRequest

/**
 * Base for daily coroutine work, the suspending twin of blBaseDailyWorker.
 */
abstract class blBaseCoroutineDailyWorker(appContext: Context, params: WorkerParameters) :
	blBaseCoroutineWorker(appContext, params) {

	companion object {
		/**
		 * Cancels the worker's enqueued or blocked runs, then enqueues its next daily run with the
		 * same input and tags. A null workManager is taken from the worker's context.
		 */
		@JvmStatic
		suspend fun _ScheduleNextDailyWork(worker: blBaseCoroutineDailyWorker, workManager: WorkManagerImpl?) {
			val wm = workManager ?: WorkManagerHelper.getWorkManagerImpl(worker.applicationContext)
			val workerTag = WorkHelper.firstPackageOrDefault(worker.javaClass.simpleName, worker.tags)
			val qb = WorkQuery.Builder.fromTags(listOf(workerTag))
			qb.addStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED))
			WorkManagerHelper.queryWorkList(wm, qb.build())?.forEach { wm.cancelWorkById(it.id) }
			val start = worker.inputData.keyValueMap[":blBaseDailyWorker:.s"]
			val request = DailyWorkRequest(worker.javaClass, if (start is Long) start else -1L)
			request.setInputData(worker.inputData)
			for (tag in worker.tags) {
				request.requestBuilder.addTag(tag)
			}
			WorkManagerHelper.enqueueWork(wm, request.requestBuilder.build())
		}
	}
}
