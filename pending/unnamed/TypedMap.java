package unnamed;

import java.util.Map;

/**
 * A Map that also exposes an underlying object through unwrap().
 */
public interface TypedMap<K, V> extends Map<K, V>, ArrayIteratorMarker {
    Object unwrap();
}
