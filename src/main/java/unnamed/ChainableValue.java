package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

/**
 * Joins KProperty and Function2, and adds only invalidate.
 */
public interface ChainableValue<D, E, V> extends KProperty<V>, Function2<D, E, V> {
    void invalidate();
}
