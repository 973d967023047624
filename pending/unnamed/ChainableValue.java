package unnamed;

/**
 * Joins ValueBase and BiFunc, and adds only invalidate.
 */
public interface ChainableValue<D, E, V> extends ValueBase<V>, BiFunc<D, E, V> {
    void invalidate();
}
