/*
 * Exposes a single value of type T through getValue.
 */
package unnamed;

public interface ValueHolder<T> {
    T getValue();
}
