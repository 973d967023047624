/*
 * Runs the DelegateFlow delegate against a FlowCollectorSink bound to the collector's coroutine
 * context, closing the sink even when the delegate throws.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

abstract class AbstractFlow<T> : ValueFlow<T> {
    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = FlowCollectorSink<T>(collector, coroutineContext)
        try {
            (this as DelegateFlow<T>).delegate.invoke(safeCollector)
        } finally {
            safeCollector.close()
        }
    }
}
