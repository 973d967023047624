/*
 * Passes an upstream value on only when its key is not equivalent, per `areEquivalent`, to the key
 * of the last value passed on.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistinctFlow<T>(private val upstream : Flow<T>) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    private val keySelector = IdentityFunction.INSTANCE as (T) -> Any?
    @Suppress("UNCHECKED_CAST")
    private val areEquivalent = AreEqualFunction.INSTANCE as (Any?, Any?) -> Boolean

    override suspend fun collect(collector: FlowCollector<T>) {
        // NULL_VALUE marks that no value has been emitted yet
        var lastValue: Any? = NULL_VALUE

        upstream.collect(object : FlowCollector<T> {
            override suspend fun emit(value: T) {
                val current = keySelector(value)

                if (lastValue === NULL_VALUE || !areEquivalent(lastValue, current)) {
                    lastValue = current
                    collector.emit(value)
                }
            }
        })
    }
}
