package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Drops values while the predicate holds, then passes every value downstream
class DropWhileCollector<T>(
	private val state: Ref.BooleanRef,
	private val downstream: FlowCollector<T>,
	private val predicate: suspend (T) -> Boolean
) : FlowCollector<T> {
	/**
	 * After the first value that fails the predicate, state.element stays true and the predicate is
	 * never called again.
	 */
	override suspend fun emit(value: T) {
		if (state.element) {
			downstream.emit(value)
		} else if (!predicate(value)) {
			state.element = true
			downstream.emit(value)
		}
	}
}
