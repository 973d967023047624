package unnamed

import com.lorsaza.gphone.app2sd.group.MyAppsDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Suspends the coroutine until [appsDb.isAllTablesReady] returns true, the
 * coroutine is no longer active, or [timeoutMs] elapses (a negative value
 * means no timeout), checking every [pollMs].
 */
internal suspend fun CoroutineScope.awaitAppsDb(appsDb: MyAppsDb, timeoutMs: Long, pollMs: Long) {
    // Returns at once without entering withTimeout when the tables are ready.
    if (appsDb.isAllTablesReady()) return
    // A negative value becomes Long.MAX_VALUE, in effect no limit; 0 times out at once.
    val timeout = if (timeoutMs < 0L) Long.MAX_VALUE else timeoutMs

    // The timeout is swallowed, so callers must re-check isAllTablesReady themselves.
    try {
        withTimeout(timeout) {
            while (isActive && !appsDb.isAllTablesReady()) {
                delay(pollMs)
            }
        }
    } catch (_: TimeoutCancellationException) {
        // Timed out; return silently.
    }
}
