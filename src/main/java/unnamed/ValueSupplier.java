/*
 * A ValueFlow that also exposes a value of type T through getValue.
 */
package unnamed;

public interface ValueSupplier<T> extends ValueFlow {
    T getValue();
}
