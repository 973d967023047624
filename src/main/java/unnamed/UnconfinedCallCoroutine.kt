package unnamed

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Runs the task's callbacks in the unconfined dispatcher.
 * The completion callback is always invoked at the end.
 */
private suspend fun JsonWorker.CallInUnconfined() {
	try {
		try {
			begin()
			withContext(Dispatchers.Unconfined) {
				this@CallInUnconfined.run()
			}
		} catch (e: CancellationException) {
			withContext(Dispatchers.Unconfined + NonCancellable) {
				this@CallInUnconfined.onCancel()
			}
		} catch (e: Exception) {
			// The exception is wrapped in a failed task for onError.
			val task = Task2.forError<Void>(e)
			withContext(Dispatchers.Unconfined) {
				this@CallInUnconfined.onError(task, e)
			}
		}
	} finally {
		// In finally, so finish() runs after success, cancel or failure.
		withContext(Dispatchers.Unconfined + NonCancellable) {
			this@CallInUnconfined.finish()
		}
	}
}
