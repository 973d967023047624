package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

/**
 * Suspends until the channel closes, then runs resultSupplier, even when cancelled; only the
 * producer coroutine may call it.
 */
suspend fun awaitClose(channel: ChannelSource<*>, resultSupplier: ResultSupplier<Unit>) {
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
