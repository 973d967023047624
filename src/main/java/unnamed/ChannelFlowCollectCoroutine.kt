@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * ChannelFlow.collectTo is internal to kotlinx.coroutines, hence the file-level opt-in and
 * visibility suppressions.
 */
class ChannelFlowCollectCoroutine(
    private val collector: ChannelFlow<Any>,
) {
    // runs the flow's producer body in the given producer scope
    suspend fun collectFrom(source: ProducerScope<Any>) {
        collector.collectTo(source)
    }
}
