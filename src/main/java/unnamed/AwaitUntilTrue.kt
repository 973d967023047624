package unnamed

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Waits until the app has finished onCreate(), polling every [delayMillis];
 * a negative [timeoutMillis] waits without limit.
 */
suspend fun CoreApp.awaitUntilTrue(timeoutMillis: Long, delayMillis: Long) {
    if (!created) {
        try {
            // A negative timeout becomes Long.MAX_VALUE. A timeout is swallowed, so callers must
            // check created again.
            withTimeout(if (timeoutMillis >= 0) timeoutMillis else Long.MAX_VALUE) {
                awaitUntilTrueLoop(delayMillis)
            }
        } catch (e: TimeoutCancellationException) {
            // timed out, go on
        }
    }
}
