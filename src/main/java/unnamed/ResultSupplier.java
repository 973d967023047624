package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin's Function0 that also exposes its result directly; invoke returns getResult.
 */
public interface ResultSupplier<R> extends Function0<R> {
	// Implementers define either getResult() or Kotlin's invoke(); each one runs the other.
	default R getResult() {
		return invoke();
	}

	@Override
	default R invoke() {
		return getResult();
	}
}
