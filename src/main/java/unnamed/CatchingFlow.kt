package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * Any exception from upstream goes to catchAction, which can still emit fallback values to the
 * collector.
 */
class CatchingFlow(val upstream: Flow<Any?>, val catchAction: suspend FlowCollector<Any?>.(Throwable) -> Unit) :
	Flow<Any?> {
	override suspend fun collect(collector: FlowCollector<Any?>) {
		// Only failures of the upstream flow reach catchAction; collector failures propagate.
		upstream.catch(catchAction).collect(collector)
	}
}
