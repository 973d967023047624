/*
 * Returns once the owner's chart reports ready, checking every pollMillis; cancellation ends the
 * wait without the chart becoming ready.
 */
package unnamed

import com.lorsaza.gphone.app2sd.SizeHistory.SizeHistoryFragment2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.awaitChartVisibleLoop(
    pollMillis: Long,
    owner: SizeHistoryFragment2,
) {
    while (isActive) {
        if (owner.chartView.isReady()) {
            return
        }
        delay(pollMillis)
    }
}
