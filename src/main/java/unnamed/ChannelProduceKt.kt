/*
 * Suspends a producer until its channel closes, then runs resultSupplier; the finally block also
 * runs it on cancellation. Calling from any coroutine whose Job is not the producer throws
 * IllegalStateException first.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun awaitClose(channel: ProducerScope<*>, resultSupplier: ResultSupplier<Unit>) {
    if (coroutineContext[Job] !== channel) {
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    }
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            channel.invokeOnClose {
                continuation.resume(Unit)
            }
        }
    } finally {
        resultSupplier.invoke()
    }
}
