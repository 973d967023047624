/*
 * A map type marked for Kotlin that also has an unwrap method.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface TypedMap<K, V> extends Map<K, V>, KMappedMarker {
    Object unwrap();
}
