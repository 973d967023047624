/*
 * Schedules the periodic size-history update, rethrowing cancellation so the coroutine still
 * stops, while any other failure is swallowed.
 */
package com.lorsaza.gphone.app2sd.group

import android.content.Context
import kotlin.coroutines.cancellation.CancellationException

suspend fun Context.schedulePeriodicUpdateCoroutine() {
	try {
		SizeHistoryUpdateWorker.scheduleHistoryUpdate(this)
	} catch (e: CancellationException) {
		throw e
	} catch (e: Throwable) {
		// scheduling failures are ignored
	}
}
