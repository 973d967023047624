package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Maps each upstream list to a [SizeHistoryInfo],
 * clears the loading flag and emits the result.
 */
private class AppSizeHistoryFlow(
    private val upstream: Flow<List<*>>,
    private val vm: PkgQueryViewModel,
) : Flow<SizeHistoryInfo> {
    override suspend fun collect(collector: FlowCollector<SizeHistoryInfo>) {
        upstream.collect(object : FlowCollector<List<*>> {
            override suspend fun emit(value: List<*>) {
                // The list is mapped off the collecting thread.
                val result = withContext(AppDispatchers.Default) {
                    sizeHistoryOf(value)
                }

                // Loading is cleared after the result is built and before it is emitted.
                vm.loading.set(false, true)
                collector.emit(result)
            }
        })
    }
}
