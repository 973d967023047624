package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

suspend fun callInMainThread(delayMillis: Long, callback: Callback) {
    try {
        if (delayMillis > 0) {
            delay(delayMillis)
        }
        callback.complete()
    } catch (e: CancellationException) {
        callback.cancel()
    } catch (e: Exception) {
        ExceptionLog.log(e)
    } finally {
        callback.release()
    }
}
