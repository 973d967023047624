package unnamed

import com.lorsaza.gphone.app2sd.SizeHistory.SizeHistoryFragment2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkChartCursorTime(owner: SizeHistoryFragment2, targetTime: Long) {
    withContext(Dispatchers.Main) {
        awaitUntilTrueLoop(-1, 50, owner)
    }
    val host = owner.chartView
    val ct = host.cursorTime
    // Shift the window by the gap, e.g. cursor 100 and target 160 move windowStart by 60.
    val dt = targetTime - ct
    if (dt != 0L) {
        host.scrollTo(host.windowStart + dt)
    }
}

/**
 * The launchable block that SizeHistoryFragment2 starts on the main dispatcher: runs
 * checkChartCursorTime for the fragment. The completion argument is the unused slot of a new
 * block.
 */
class CheckChartCursorTimeAction(private val targetTime: Long, private val owner: SizeHistoryFragment2,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = checkChartCursorTime(owner, targetTime)
}
