package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilders extends MapsBase {

    /**
     * Returns a map built from the {@code pairs} that preserves their order,
     * or the shared empty map when there are none.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> mapOf(Pair2<? extends K, ? extends V>... pairs) {
        // A repeated key keeps its first position, but the last pair's value wins.
        Map map;
        if (pairs.length > 0) {
            map = new LinkedHashMap<>(MapsBase.mapCapacity(pairs.length));
            for (Pair2 pair : pairs) {
                map.put(pair.first, pair.second);
            }
        } else {
            map = EmptyMaps.EMPTY;
        }
        return map;
    }

    /**
     * Returns a map built from a list of pairs: the shared empty map, a singleton map
     * or an insertion-ordered map.
     */
    public static Map toMap(ArrayList list) {
        Map map = EmptyMaps.EMPTY;
        int size = list.size();
        if (size != 0) {
            if (size != 1) {
                map = new LinkedHashMap<>(MapsBase.mapCapacity(list.size()));
                for (Pair2 pair : (ArrayList<Pair2>) list) {
                    map.put(pair.first, pair.second);
                }
            } else {
                Pair2 pair = (Pair2) list.get(0);
                map = Collections.singletonMap(pair.first, pair.second);
            }
        }
        return map;
    }

}
