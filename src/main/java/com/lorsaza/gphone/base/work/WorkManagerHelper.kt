/*
 * Helpers for enqueueing and querying WorkManager work. Each enqueue helper first starts an
 * asynchronous write of the enqueue time under the work's key, then enqueues. Enqueue failures go
 * to reportError instead of being thrown. The query helpers return null for an empty result or a
 * failed query. pickWorkInfo reduces a result list to one WorkInfo, preferring ENQUEUED, then
 * BLOCKED, then the first entry.
 */
package com.lorsaza.gphone.base.work

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Configuration
import androidx.work.DirectExecutor
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.WorkRequest
import androidx.work.impl.WorkManagerImpl
import java.io.IOException
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.AppDispatchers
import unnamed.BaseApplication.reportError
import com.lorsaza.gphone.base.work.WorkHelper.firstPackageOrDefault

@SuppressLint("RestrictedApi")
object WorkManagerHelper
{
	// Falls back to initializing with a default Configuration when getInstance throws
	// IllegalStateException, then fetches the instance again.
	@JvmStatic
	fun getWorkManagerImpl(ctx: Context): WorkManagerImpl
	{
		try {
			return WorkManagerImpl.getInstance(ctx)
		} catch (e: IllegalStateException) {
			WorkManagerImpl.initialize(ctx, Configuration.Builder().build())
			return WorkManagerImpl.getInstance(ctx)
		}
	}

	// The record is written in a launched coroutine, so the caller does not wait for it and the
	// enqueue that follows may finish first.
	fun recordEnqueueTime(key: String)
	{
		try {
			AppDispatchers.instance.launch {
				setLastEnqueueTime(key, System.currentTimeMillis())
			}
		} catch (ex: IOException) {
			// ignore
		}
	}

	@JvmStatic
	fun enqueueUniqueOneTimeWork(mgr: WorkManager, key: String,
								 policy: ExistingWorkPolicy,
								 request: OneTimeWorkRequest)
	{
		try {
			recordEnqueueTime(key)
			mgr.enqueueUniqueWork(key, policy, Collections.singletonList(request))
		} catch (t: Throwable) {
			reportError("failed to enqueue unique work, $key", t)
		}
	}

	// Null or empty gives null. [RUNNING, BLOCKED, ENQUEUED] gives the ENQUEUED entry, [RUNNING,
	// BLOCKED] gives BLOCKED, and [RUNNING, RUNNING] gives the first entry.
	@JvmStatic
	fun pickWorkInfo(list: List<WorkInfo>?): WorkInfo?
	{
		if (list.isNullOrEmpty()) return null
		if (list.size > 1) {
			for (wi in list) { // 优先选排队的, 不然再挑阻塞的, 实在不行再选第一个
				if (wi.state == WorkInfo.State.ENQUEUED) {
					return wi
				}
			}
			for (wi in list) {
				if (wi.state == WorkInfo.State.BLOCKED) {
					return wi
				}
			}
		}
		// 单个, 或没最满意的, 则选第一个
		return list[0]
	}

	fun enqueueUniquePeriodicWork(mgr: WorkManager, key: String,
								 policy: ExistingPeriodicWorkPolicy,
								 request: PeriodicWorkRequest)
	{
		try {
			recordEnqueueTime(key)
			mgr.enqueueUniquePeriodicWork(key, policy, request)
		} catch (t: Throwable) {
			reportError("failed to enqueue unique periodic work, $key", t)
		}
	}

	fun enqueueWork(wm: WorkManagerImpl, req: WorkRequest)
	{
		try {
			// An enqueue time is recorded only when a key is found among the request tags; the
			// request is enqueued either way.
			val pkg = firstPackageOrDefault("", req.tags)
			if (pkg.isNotEmpty()) {
				recordEnqueueTime(pkg)
			}
			wm.enqueue(Collections.singletonList(req))
		} catch (t: Throwable) {
			reportError("failed to enqueue work, ${req.tags}", t)
		}
	}

	@JvmStatic
	fun queryWorkInfo(wm: WorkManagerImpl, query: WorkQuery): List<WorkInfo>?
	{
		try {
			// Blocks the calling thread for up to five seconds. A timeout, a failure and an empty
			// list all return null, so callers cannot tell them apart.
			val r = wm.getWorkInfos(query).get(5, TimeUnit.SECONDS)
			return if (r.isEmpty()) null else r
		} catch (e: Exception) {
		}
		return null
	}

	// With several matches, pickWorkInfo returns a RUNNING entry only when no ENQUEUED or BLOCKED
	// entry exists.
	suspend fun findActiveWork(wm: WorkManagerImpl, uniqueID: String): WorkInfo?
	{
		val qb = WorkQuery.Builder.fromUniqueWorkNames(Collections.singletonList(uniqueID))
		qb.addStates(listOf(WorkInfo.State.ENQUEUED,
			WorkInfo.State.BLOCKED, WorkInfo.State.RUNNING))
		val query = qb.build()
		return pickWorkInfo(queryWorkList(wm, query))
	}

	// RUNNING is excluded, so work that is currently executing is not returned.
	suspend fun findEnqueuedOrBlockedWork(wm: WorkManagerImpl, uniqueID: String): WorkInfo?
	{
		val qb = WorkQuery.Builder.fromUniqueWorkNames(Collections.singletonList(uniqueID))
		qb.addStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED))
		return pickWorkInfo(queryWorkList(wm, qb.build()))
	}

	// Suspending counterpart of queryWorkInfo: it waits on the future's listener instead of
	// blocking a thread, and it has no timeout.
	suspend fun queryWorkList(wm: WorkManagerImpl, query: WorkQuery): List<WorkInfo>?
	{
		try {
			val future = wm.getWorkInfos(query)
			// 已完成就直接取结果, 否则挂起等待回调
			val r: List<WorkInfo> = if (future.isDone) {
				try {
					future.get()
				} catch (e: ExecutionException) {
					// Unwrapping passes the underlying cause to the outer catch blocks.
					throw e.cause ?: e
				}
			} else {
				suspendCancellableCoroutine { cont ->
					future.addListener({
						try {
							cont.resume(future.get())
						} catch (e: ExecutionException) {
							cont.resumeWithException(e.cause ?: e)
						} catch (e: CancellationException) {
							// A cancelled future cancels the coroutine, and the resulting
							// CancellationException is rethrown below.
							cont.cancel(e)
						}
					}, DirectExecutor.INSTANCE)
					// Cancelling the coroutine cancels the future without interrupting it.
					cont.invokeOnCancellation { future.cancel(false) }
				}
			}
			return if (r.isEmpty()) null else r
		} catch (e: CancellationException) {
			// Rethrown so that coroutine cancellation still propagates; any other exception falls
			// through to return null.
			throw e
		} catch (e: Exception) {
		}
		return null
	}
}
