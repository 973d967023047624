/*
 * Indexes DeviceSizeHistory entries by timestamp and finds the stored timestamp closest to a
 * query. The constructor puts every entry in byKey and tracks the smallest and largest timestamps.
 * findNearest uses the midpoint of that range to choose which end of items to scan from.
 */
package unnamed;

import androidx.collection.MutableLongObjectMap;

import java.util.List;

public final class NearestKeyIndex {
    public final MutableLongObjectMap<DeviceSizeHistory> byKey;
    public final List<DeviceSizeHistory> items;
    public long maxKey;
    public long minKey;

    public NearestKeyIndex(List<DeviceSizeHistory> list) {
        this.items = list;
        this.byKey = new MutableLongObjectMap<>(6);
        this.minKey = Long.MAX_VALUE;
        this.maxKey = Long.MIN_VALUE;
        for (DeviceSizeHistory deviceSizeHistory : list) {
            // With duplicate timestamps, byKey keeps the last entry while items keeps them all.
            this.byKey.set(deviceSizeHistory.timestamp, deviceSizeHistory);
            this.minKey = Math.min(this.minKey, deviceSizeHistory.timestamp);
            this.maxKey = Math.max(this.maxKey, deviceSizeHistory.timestamp);
        }
    }

    public final long findNearest(long j) {
        long j2 = Long.MAX_VALUE;
        // An empty list returns 0, the same value returned when no timestamp was chosen.
        if (this.items.isEmpty()) {
            return 0L;
        }
        // Queries above the midpoint scan items from the front and stop after the first timestamp
        // below the query. Otherwise the scan runs from the back and stops after the first
        // timestamp above it. These early stops find the nearest only when items is sorted newest
        // first. Example with [50,40,30,10] and midpoint 30: a query of 42 visits 50 and then 40
        // and returns 40, while a query of 12 visits 10 and then 30 and returns 10.
        if (j > this.minKey + ((this.maxKey - this.minKey) / 2)) {
            long j3 = Long.MAX_VALUE;
            for (DeviceSizeHistory deviceSizeHistory : this.items) {
                long timestamp = deviceSizeHistory.timestamp;
                long abs = Math.abs(timestamp - j);
                if (abs < j2) {
                    j2 = abs;
                    j3 = timestamp;
                }
                if (timestamp < j) {
                    break;
                }
            }
            return j3 == Long.MAX_VALUE ? 0L : j3;
        }
        long j4 = Long.MAX_VALUE;
        for (DeviceSizeHistory deviceSizeHistory2 : kotlin.collections.CollectionsKt.asReversed(this.items)) {
            long timestamp2 = deviceSizeHistory2.timestamp;
            long abs2 = Math.abs(timestamp2 - j);
            if (abs2 < j2) {
                j2 = abs2;
                j4 = timestamp2;
            }
            if (timestamp2 > j) {
                break;
            }
        }
        return j4 == Long.MAX_VALUE ? 0L : j4;
    }
}
