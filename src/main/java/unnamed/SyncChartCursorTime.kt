/*
 * Waits on the main thread until the fragment's chart view reports ready, then moves the chart's
 * window by the gap between the requested time and its current cursor time.
 */
package unnamed

import com.lorsaza.gphone.app2sd.SizeHistory.SizeHistoryFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

suspend fun SyncChartCursorTime(
    fragment: SizeHistoryFragment,
    cursorTime: Long
) {
    // Wait (without a time limit) until the chart view is ready, polling every 50 ms
    val timeoutMs = -1L
    withContext(Dispatchers.Main) {
        if (!fragment.getChartView().isReady()) {
            // A negative timeout becomes Long.MAX_VALUE, so the wait has no practical limit, and
            // withTimeoutOrNull returns null on expiry rather than throwing.
            withTimeoutOrNull(if (timeoutMs < 0) Long.MAX_VALUE else timeoutMs) {
                while (isActive) {
                    if (fragment.getChartView().isReady()) {
                        break
                    }
                    delay(50L)
                }
            }
        }
    }

    val chartView = fragment.getChartView()

    val currentCursorTime = chartView.cursorTime
    val diff = cursorTime - currentCursorTime
    if (diff == 0L) {
        return
    }
    // The window start shifts by the same offset as the cursor gap; for example, a cursor at 1000
    // and a target of 1500 scroll to windowStart + 500.
    chartView.scrollTo(chartView.windowStart + diff)
}
