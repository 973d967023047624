/*
 * Suspends until the usage-stats permission is granted or the timeout passes, and returns normally
 * either way. It checks once, then polls inside withTimeout.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout

class UsageStatsPermissionAwaiter(
    private val context: Context,
    private val timeoutMillis: Long,
    private val startMillis: Long,
) {
    suspend fun await() {
        if (context.hasUsageStatsPermission()) {
            return // immediately granted
        }
        // A negative timeout means there is no limit.
        val timeout = if (timeoutMillis < 0) Long.MAX_VALUE else timeoutMillis
        // The timeout exception is caught, so running out of time counts as a normal return.
        try {
            withTimeout(timeout) {
                // this is the withTimeout scope, so the poll's isActive turns false at the
                // deadline, and delay is cancelled then as well.
                PermissionPollCoroutine(this, context, startMillis).poll()
            }
        } catch (e: TimeoutCancellationException) {
            // timed out
        }
    }

    private class PermissionPollCoroutine(
        private val scope: CoroutineScope,
        private val context: Context,
        private val pollMillis: Long,
    ) {
        suspend fun poll() {
            // Checks again every pollMillis, which the caller sets to startMillis.
            while (scope.isActive) {
                if (context.hasUsageStatsPermission()) break
                delay(pollMillis)
            }
        }
    }
}
