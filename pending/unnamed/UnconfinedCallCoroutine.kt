package unnamed

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the task's callbacks in the unconfined dispatcher.
 * The completion callback is always invoked at the end.
 */
private suspend fun BackgroundExecutor.CallInUnconfined() {
	try {
		try {
			start()
			withContext(Dispatchers.Unconfined) {
				this@CallInUnconfined()
			}
		} catch (e: CancellationException) {
			withContext(Dispatchers.Unconfined) {
				this@CallInUnconfined.cancel()
			}
		} catch (e: Exception) {
			// The exception is wrapped in a failed task for the fail callback.
			val task = Task2.forException<Void>(e)
			withContext(Dispatchers.Unconfined) {
				this@CallInUnconfined.fail(task, e)
			}
		}
	} finally {
		// In finally, so complete() runs after success, cancel or failure.
		withContext(Dispatchers.Unconfined) {
			this@CallInUnconfined.complete()
		}
	}
}
