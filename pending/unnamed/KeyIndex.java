package unnamed;

import androidx.collection.MutableScatterMap;
import androidx.collection.ScatterMapKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class KeyIndex {
    public final ArrayList keys;
    public final MutableScatterMap valuesByKey;

    /**
     * Items with an empty history list are skipped; the others keep map order in keys, and their
     * first history entry is stored under the package name.
     */
    public KeyIndex(Map<AppItem, ? extends List<AppSizeHistory>> map) {
        ArrayList arrayList = new ArrayList();
        long[] jArr = ScatterMapKt.EmptyGroup;
        MutableScatterMap mutableScatterMap = new MutableScatterMap();
        for (Map.Entry<AppItem, ? extends List<AppSizeHistory>> entry : map.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                AppItem key = entry.getKey();
                arrayList.add(key);
                mutableScatterMap.put(key.packageName, entry.getValue().get(0));
            }
        }
        this.keys = arrayList;
        this.valuesByKey = mutableScatterMap;
    }
}
