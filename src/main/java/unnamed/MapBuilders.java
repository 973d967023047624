package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public class MapBuilders {

    /**
     * Returns a map built from the {@code pairs} that preserves their order,
     * or the shared empty map when there are none.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        // A repeated key keeps its first position, but the last pair's value wins.
        Map map;
        if (pairs.length > 0) {
            map = new LinkedHashMap<>(MapsKt.mapCapacity(pairs.length));
            for (Pair pair : pairs) {
                map.put(pair.getFirst(), pair.getSecond());
            }
        } else {
            map = MapsKt.emptyMap();
        }
        return map;
    }

    /**
     * Returns a map built from a list of pairs: the shared empty map, a singleton map
     * or an insertion-ordered map.
     */
    public static Map toMap(ArrayList list) {
        Map map = MapsKt.emptyMap();
        int size = list.size();
        if (size != 0) {
            if (size != 1) {
                map = new LinkedHashMap<>(MapsKt.mapCapacity(list.size()));
                for (Pair pair : (ArrayList<Pair>) list) {
                    map.put(pair.getFirst(), pair.getSecond());
                }
            } else {
                Pair pair = (Pair) list.get(0);
                map = Collections.singletonMap(pair.getFirst(), pair.getSecond());
            }
        }
        return map;
    }

}
