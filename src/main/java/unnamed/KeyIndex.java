/*
 * Snapshots a map of apps to size histories into two things: a list of the apps that have any
 * history, and a lookup from package name to a single history entry. Code, data, cache and total
 * size queries are answered from that lookup.
 */
package unnamed;

import androidx.collection.MutableScatterMap;
import androidx.collection.ScatterMapKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class KeyIndex {
    public final ArrayList keys;
    public final MutableScatterMap valuesByKey;

    public KeyIndex(Map<AppItem, ? extends List<AppSizeHistory>> map) {
        ArrayList arrayList = new ArrayList();
        long[] jArr = ScatterMapKt.EmptyGroup;
        MutableScatterMap mutableScatterMap = new MutableScatterMap();
        for (Map.Entry<AppItem, ? extends List<AppSizeHistory>> entry : map.entrySet()) {
            // Apps with an empty history list are left out of both the keys and the lookup.
            if (!entry.getValue().isEmpty()) {
                AppItem key = entry.getKey();
                arrayList.add(key);
                // Only the list's first entry is kept. When two apps share a package name, the
                // lookup keeps the entry of the one iterated later, but both apps stay in keys.
                mutableScatterMap.put(key.packageName, entry.getValue().get(0));
            }
        }
        this.keys = arrayList;
        this.valuesByKey = mutableScatterMap;
    }

    // Sizes of a package's stored history entry, negative sizes counting as 0; 0 without an entry.

    public final long _GetTotalSize(String packageName) {
        // Example: code 10, data -5 and cache 3 give 10 + 0 + 3 = 13.
        return _GetCodeSize(packageName) + _GetDataSize(packageName) + _GetCacheSize(packageName);
    }

    public final long _GetCacheSize(String packageName) {
        AppSizeHistory history = (AppSizeHistory) valuesByKey.get(packageName);
        return history == null ? 0L : Math.max(0L, history.cacheSize);
    }

    public final long _GetDataSize(String packageName) {
        AppSizeHistory history = (AppSizeHistory) valuesByKey.get(packageName);
        return history == null ? 0L : Math.max(0L, history.dataSize);
    }

    public final long _GetCodeSize(String packageName) {
        AppSizeHistory history = (AppSizeHistory) valuesByKey.get(packageName);
        return history == null ? 0L : Math.max(0L, history.codeSize);
    }
}
