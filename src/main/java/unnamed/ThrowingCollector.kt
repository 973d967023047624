package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

class ThrowingCollector<T> : FlowCollector<T> {
    // Always fails; the wrapping collector is released on the way out.
    suspend fun collect() {
        val collector = ContextCollector<T>(null, coroutineContext)
        try {
            throw NullPointerException()
        } finally {
            collector.release()
        }
    }

    override suspend fun emit(value: T) {
        // Emit also throws, so any value sent here aborts the flow.
        throw NullPointerException()
    }
}
