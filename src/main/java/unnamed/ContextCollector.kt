package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps a collector for the coroutine context it collects in, while a subscription's action runs
 * (ThrowingCollector); release() drops the collector once the action is over.
 */
class ContextCollector<T>(private var collector: FlowCollector<T>?, val collectContext: CoroutineContext) {
    fun release() {
        collector = null
    }
}
