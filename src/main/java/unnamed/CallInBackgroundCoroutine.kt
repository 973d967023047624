/*
 * Runs a task after an optional delay and reports success, cancellation or error on the main
 * thread; the finally block calls complete once the other callbacks have run.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

suspend fun callInBackgroundCoroutine(delayMs: Long, task: BackgroundCall.Task) {
	try {
		try {
			if (delayMs > 0) {
				delay(delayMs)
			}
			task.start()
			withContext(Dispatchers.Main) {
				task.onSuccess()
			}
		} catch (_: CancellationException) {
			// NonCancellable is needed because the coroutine is already cancelled here; without it
			// this switch to the main thread would itself throw before onCancelled runs.
			withContext(Dispatchers.Main + NonCancellable) {
				task.onCancelled()
			}
		} catch (e: Exception) {
			val errorTask = Task2.forError<Void>(e)
			withContext(Dispatchers.Main) {
				task.onError(errorTask, e)
			}
		}
	} finally {
		withContext(Dispatchers.Main + NonCancellable) {
			task.complete()
		}
	}
}
