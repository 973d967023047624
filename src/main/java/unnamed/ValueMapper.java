/*
 * Maps a value to a result, given the Kotlin property it is destined for.
 */
package unnamed;

import kotlin.reflect.KProperty;

public interface ValueMapper<T, V> {
    V map(T t, KProperty<?> destination);
}
