/*
 * Runs a `JsonWorker` through `begin`, `run` and `finish` after an optional wait. Cancellation
 * goes to `onCancel`, and any other exception goes to `onError` together with a failed `Task2`
 * that wraps it.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend fun callInIoThread(delay: Long, exec: JsonWorker) {
    try {
        // A zero or negative delay skips the wait.
        if (delay > 0) {
            kotlinx.coroutines.delay(delay)
        }
        // begin runs in the caller's context; run, onCancel, onError and finish run on
        // Dispatchers.IO.
        exec.begin()
        withContext(Dispatchers.IO) {
            exec.run()
        }
    } catch (err: CancellationException) {
        // `NonCancellable` lets the switch to IO run even though the job is already cancelled.
        withContext(NonCancellable + Dispatchers.IO) {
            exec.onCancel()
        }
    } catch (err: Exception) {
        val task = Task2.forError<Void>(err)
        withContext(Dispatchers.IO) {
            exec.onError(task, err)
        }
    } finally {
        // `finish` runs after every outcome, including cancellation.
        withContext(NonCancellable + Dispatchers.IO) {
            exec.finish()
        }
    }
}
