/*
 * Combines ValueSource and ValuePredicate in one type and adds a release() call.
 */
package unnamed;

public interface ReleasableCallback<T, V> extends ValueSource<V>, ValuePredicate<T, V> {
    void release();
}
