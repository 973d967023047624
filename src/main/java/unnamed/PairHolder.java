/*
 * Mutable holder for two values of one type, null until set.
 */
package unnamed;

public final class PairHolder<T> {
    public T first;
    public T second;
}
