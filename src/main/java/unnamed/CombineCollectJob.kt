package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

/**
 * Sends every value of flow [i] of [array] to [channel] together with its index.
 * The last collector to finish closes [channel].
 */
internal suspend fun <T> CombineCollectJob(
    array: Array<out Flow<T>>,
    i: Int,
    rEMAINING: AtomicInteger,
    channel: Channel<IndexedValue<Any?>>
) {
    try {
        array[i].collect(
            FlowCollector { value ->
                channel.send(IndexedValue(i, value))
                // Yielding after each send lets the other collectors and the combining loop run.
                yield()
            }
        )
    } catch (e: kotlin.Throwable) {
        // A failing collector still counts as finished, so the channel closes once all are done,
        // and the error is rethrown.
        if (rEMAINING.decrementAndGet() == 0) {
            channel.close()
        }
        throw e
    }

    if (rEMAINING.decrementAndGet() == 0) {
        channel.close()
    }
}
