package unnamed;

/**
 * A value source that also exposes its result directly.
 */
public interface ResultSupplier<R> extends ValueSource<R> {
	R getResult();
}
