/*
 * Keeps broadcast-receiver work running in a coroutine after onReceive returns, holding the
 * receiver's pending result open until that work ends. launchGoAsync and goAsyncRun both reach
 * goAsync on the background dispatcher. goAsync launches the block in its own supervisor scope,
 * ignores failures other than cancellation, cancels the scope, and then finishes the pending
 * result.
 */
@file:JvmName("BroadcastReceiverExKt")

package unnamed

import android.content.BroadcastReceiver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun BroadcastReceiver.launchGoAsync(block: suspend CoroutineScope.() -> Unit) =
    goAsync(AppDispatchers.background, block)

fun BroadcastReceiver.goAsyncRun(block: Runnable) {
    launchGoAsync {
        block.run()
    }
}

fun BroadcastReceiver.goAsync(
    dispatcher: CoroutineContext, block: suspend CoroutineScope.() -> Unit
) {
    val pr = goAsync()
    // Each call gets a new scope, so cancelling it afterwards stops only this block's children.
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    // The class name is captured before launching, so the error report names the concrete receiver
    // subclass.
    val activeName: String = javaClass.name
    scope.launch {
        try {
            try {
                block()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it propagates; the outer finally still finishes the
                // pending result.
                throw e
            } catch (e: Throwable) {
                // other failures of the block are ignored; the pending result is still finished
            } finally {
                scope.cancel()
            }
        } finally {
            try {
                pr?.finish()
            } catch (th: Throwable) {
                // Failures from finish() are reported except on vivo devices.
                if (!DeviceChecks.isVivo()) {
                    BaseApplication.reportError("PendingResult.finish() error for BroadcastReceiver, $activeName", th)
                }
            }
        }
    }
}
