/*
 * Minimal coroutine scope that holds a fixed context, returns it as its coroutine context, and
 * includes it in its string form.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeWrapper implements CoroutineScope {
	public final CoroutineContext context;

	public CoroutineScopeWrapper(CoroutineContext coroutineContext) {
		this.context = coroutineContext;
	}

	@Override
	public final String toString() {
		return "CoroutineScope(coroutineContext=" + this.context + ")";
	}

	@Override
	public final CoroutineContext getCoroutineContext() {
		return this.context;
	}
}
