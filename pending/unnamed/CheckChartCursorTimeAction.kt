package unnamed

import com.lorsaza.gphone.app2sd.SizeHistory.SizeHistoryFragment2
import kotlinx.coroutines.Dispatchers

suspend fun checkChartCursorTime(owner: SizeHistoryFragment2, targetTime: Long) {
    runWithContext(Dispatchers.Main) {
        awaitUntilTrueLoop(-1, 50, owner)
    }
    val host = owner.chartView()
    val ct = host.cursorTime
    // Shift the window by the gap, e.g. cursor 100 and target 160 move windowStart by 60.
    val dt = targetTime - ct
    if (dt != 0L) {
        host.scrollTo(host.windowStart + dt)
    }
}
