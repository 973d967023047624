package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Joins ValueBase and Function2, and adds only invalidate.
 */
public interface ChainableValue<D, E, V> extends ValueBase<V>, Function2<D, E, V> {
    void invalidate();
}
