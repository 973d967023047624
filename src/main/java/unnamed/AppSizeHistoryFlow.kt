package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Maps each upstream list to a [QueryResult],
 * clears the loading flag and emits the result.
 */
private class AppSizeHistoryFlow(
    private val upstream: Flow<List<*>>,
    private val vm: PkgQueryViewModel,
) : Flow<QueryResult> {
    override suspend fun collect(collector: FlowCollector<QueryResult>) {
        upstream.collect(object : FlowCollector<List<*>> {
            override suspend fun emit(value: List<*>) {
                // The list is mapped off the collecting thread.
                val result = withContext(AppDispatchers.Default) {
                    sizeHistoryOf(value)
                }

                // Loading is cleared after the result is built and before it is emitted.
                vm.loading.setValueOrDispatch(false, true)
                collector.emit(result)
            }
        })
    }
}

/** The records a size-history query emitted, as the result the window reads. */
@Suppress("UNCHECKED_CAST")
private fun sizeHistoryOf(records: List<*>) = QueryResult(records as List<AppSizeHistory>)
