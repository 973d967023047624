/*
 * Wraps a suspending producer block as a channel-backed flow whose buffered channel suspends
 * senders when full, and requires the block to close that channel before it returns.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.ChannelFlowBuilder
import kotlin.coroutines.EmptyCoroutineContext

private class CallbackFlowImpl<T>(
    private val block: suspend ProducerScope<T>.() -> Unit
) : ChannelFlowBuilder<T>(
    block,
    EmptyCoroutineContext,
    Channel.BUFFERED,
    BufferOverflow.SUSPEND
) {
    override suspend fun collectTo(scope: ProducerScope<T>) {
        scope.block()
        // isClosedForSend becomes true only after the channel is closed, for example once
        // awaitClose returns; if the block returns earlier, check throws IllegalStateException.
        check(scope.isClosedForSend) {
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        }
    }
}
