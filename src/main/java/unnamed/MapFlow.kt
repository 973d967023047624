/*
 * Casts each upstream value to a map from AppItem to its size history, builds a KeyIndex from it
 * on the Default dispatcher, clears the view model's loading flag, then emits the index.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class MapFlow(private val upstream: Flow<Any?>, private val transform: AppListViewModel) : Flow<KeyIndex> {
	override suspend fun collect(collector: FlowCollector<KeyIndex>) {
		upstream.collect(object : FlowCollector<Any?> {
			override suspend fun emit(value: Any?) {
				@Suppress("UNCHECKED_CAST")
				val map = value as Map<AppItem, List<AppSizeHistory>>
				val v = withContext(Dispatchers.Default) { KeyIndex(map) }
				transform.loadingLive.setValueOrDispatch(false, true)
				collector.emit(v)
			}
		})
	}
}
