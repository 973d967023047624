package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * The device size history of a query as a NearestKeyIndex (SizeHistoryViewModel), as MapFlow does
 * for the app list: the index is built on Default, and loading ends before the collector gets it.
 */
class HistoryEntriesFlow(private val upstream: Flow<Any?>, private val model: SizeHistoryViewModel) : Flow<NearestKeyIndex> {
	override suspend fun collect(collector: FlowCollector<NearestKeyIndex>) {
		upstream.collect(object : FlowCollector<Any?> {
			override suspend fun emit(value: Any?) {
				@Suppress("UNCHECKED_CAST")
				val list = value as List<DeviceSizeHistory>
				val index = withContext(Dispatchers.Default) { NearestKeyIndex(list) }
				model.loading.setValueOrDispatch(false, true)
				collector.emit(index)
			}
		})
	}
}
