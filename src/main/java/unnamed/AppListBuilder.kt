/*
 * Starts or waits for the package size task and returns its outcome as a pair of success and
 * changed flags. When the manager is not initialized, startSizeTask gets a callback that fills
 * three atomic flags, and the caller polls them on the main dispatcher. Otherwise it polls until
 * initialized turns false.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.concurrent.atomic.AtomicBoolean

suspend fun PkgSizeManager.AppListBuilder(context: Context): Pair<Boolean, Boolean> {

    if (!this.initialized) {
        val finished = AtomicBoolean(false)
        val succeeded = AtomicBoolean(false)
        val changed = AtomicBoolean(false)
        startSizeTask(context) { success, change ->
            succeeded.set(success)
            changed.set(change)
            // Set last, so both result flags are already stored when the polling loop sees
            // completion.
            finished.set(true)
        }
        // Poll every 100 ms until the task reports completion; no time limit
        withContext(Dispatchers.Main.immediate) {
            if (!finished.get()) {
                try {
                    withTimeout(Long.MAX_VALUE) {
                        // Checking isActive ends the loop on cancellation; a cancelled delay
                        // throws a CancellationException, which this catch does not handle.
                        while (isActive && !finished.get()) {
                            delay(100L)
                        }
                    }
                } catch (e: TimeoutCancellationException) {
                    // waiting simply ends
                }
            }
        }
        // Both flags start false, so a run whose callback never fired reports (false, false).
        return Pair(succeeded.get(), changed.get())
    }

    // A build is already running: poll every 100 ms until it ends; no time limit
    withContext(Dispatchers.Main.immediate) {
        if (this@AppListBuilder.initialized) {
            try {
                withTimeout(Long.MAX_VALUE) {
                    while (isActive && this@AppListBuilder.initialized) {
                        delay(100L)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // waiting simply ends
            }
        }
    }
    // Always reports (true, true); the finished run's real result is not read.
    return Pair(true, true)
}
