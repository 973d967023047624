package unnamed;

import org.jetbrains.annotations.NotNull;

abstract public class RestrictedCoroutine extends ContinuationBase {
	@NotNull
	@Override
	final public iww getContext() {
		return EmptyContext2.INSTANCE;
	}

	public RestrictedCoroutine(Continuation3<Object> completion) {
		super(completion);
		if (null != completion) {
			// A null completion is accepted. Otherwise its context must be the very
			// EmptyContext2.INSTANCE, compared by identity, or the constructor throws.
			if (EmptyContext2.INSTANCE != completion.getContext()) {
				throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
			}
		}
	}
}
