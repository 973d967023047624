package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Drops values while the predicate holds, then passes every value downstream
class DropWhileCollector<T>(
	private val state: DropState,
	private val downstream: FlowCollector<T>,
	private val predicate: suspend (T) -> Boolean
) : FlowCollector<T> {
	/**
	 * After the first value that fails the predicate, state.passed stays true and the predicate is
	 * never called again.
	 */
	override suspend fun emit(value: T) {
		if (state.passed) {
			downstream.emit(value)
		} else if (!predicate(value)) {
			state.passed = true
			downstream.emit(value)
		}
	}
}
