/*
 * Combines several flows into one series of transform calls. One collector per flow is launched,
 * each sending its values with their index into a channel buffered to the flow count. This loop
 * keeps each flow's latest value in one array and calls transform once every flow has a value,
 * ending when the last collector closes the channel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import java.util.Arrays
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.UNINITIALIZED
import kotlinx.coroutines.launch

internal suspend fun <T, R> CoroutineScope.CombineSuspendBlock(
    flows: Array<out Flow<T>>,
    arrayFactory: () -> Array<T?>?,
    transform: suspend FlowCollector<R>.(Array<T>) -> Unit,
    collector: FlowCollector<R>
) {
    val size = flows.size
    if (size == 0) {
        return
    }

    val nulls: Array<Any?> = arrayOfNulls<Any?>(size)
    // Only UNINITIALIZED marks an empty slot, so a flow that emits null still counts as having a
    // value.
    Arrays.fill(nulls, 0, size, UNINITIALIZED)
    val next = Channel<IndexedValue<Any?>>(size)
    val rEMAINING = AtomicInteger(size)
    var i = 0

    while (i < size) {
        // Each collector needs its own index, not the loop variable
        val index = i
        launch {
            CombineCollectJob(flows, index, rEMAINING, next)
        }
        ++i
    }

    // Number of flows that have not produced any value yet
    var missing = size
    val rounds = ByteArray(size)
    var round: Byte = 0
    while (true) {
        ++round
        var update = next.receiveCatching().getOrNull() ?: break
        // Take what is already buffered, but at most one update per flow in a round
        while (true) {
            val index = update.index
            val previous = nulls[index]
            nulls[index] = update.value
            if (previous === UNINITIALIZED) {
                --missing
            }
            // A second update for one index in the same round still overwrites the slot but ends
            // the batch: buffered (0,a),(1,b),(0,c) yields [c,b].
            if (rounds[index] == round) {
                break
            }
            rounds[index] = round
            update = next.tryReceive().getOrNull() ?: break
        }
        if (missing == 0) {
            val results = arrayFactory()
            if (results == null) {
                // Without a factory, transform gets the shared array itself, which later updates
                // overwrite.
                transform(collector, nulls as Array<T>)
            } else {
                (nulls as Array<T?>).copyInto(results)
                transform(collector, results as Array<T>)
            }
        }
    }
}
