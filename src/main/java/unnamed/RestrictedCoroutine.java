package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

import org.jetbrains.annotations.NotNull;

abstract public class RestrictedCoroutine extends BaseContinuationImpl {
	@NotNull
	@Override
	final public CoroutineContext getContext() {
		return EmptyCoroutineContext.INSTANCE;
	}

	public RestrictedCoroutine(Continuation<Object> completion) {
		super(completion);
		if (null != completion) {
			// A null completion is accepted. Otherwise its context must be the very
			// EmptyCoroutineContext.INSTANCE, compared by identity, or the constructor throws.
			if (EmptyCoroutineContext.INSTANCE != completion.getContext()) {
				throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
			}
		}
	}
}
