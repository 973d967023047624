/*
 * Waits by polling: one loop sleeps between checks of the app's created flag until it is set or
 * the coroutine is cancelled, and the other bounds a chart-readiness wait with a timeout.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext
import com.lorsaza.gphone.app2sd.SizeHistory.SizeHistoryFragment2
import kotlinx.coroutines.CoroutineScope

suspend fun CoreApp.awaitUntilTrueLoop(delayMillis: Long) {
    while (coroutineContext.isActive && !created) {
        delay(delayMillis)
    }
}

suspend fun CoroutineScope.awaitUntilTrueLoop(timeoutMillis: Long, pollMillis: Long, owner: SizeHistoryFragment2) {
    if (owner.chartView.isReady()) return

    // A negative timeout becomes Long.MAX_VALUE, which sets no practical limit.
    val effectiveTimeout = if (timeoutMillis < 0) Long.MAX_VALUE else timeoutMillis

    try {
        runWithTimeout(effectiveTimeout) {
            awaitChartVisibleLoop(pollMillis, owner)
        }
    } catch (e: CoroutineCancellationException) {
        // give up waiting
    }

}
