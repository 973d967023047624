/*
 * Runs a JsonWorker after an optional delay. Cancellation goes to onCancel, other exceptions are
 * reported, and finish is called in every case.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

suspend fun callInMainThread(delayMillis: Long, callback: JsonWorker) {
    try {
        if (delayMillis > 0) {
            delay(delayMillis)
        }
        callback.run()
    } catch (e: CancellationException) {
        callback.onCancel()
    } catch (e: Exception) {
        BaseApplication.reportError(null, e)
    } finally {
        callback.finish()
    }
}
