package unnamed;

import androidx.collection.MutableLongObjectMap;

import java.util.List;

/**
 * One package's size history records of a query (PkgQueryViewModel.results), newest first, keyed
 * by update time, with the time range they span; the app twin of NearestKeyIndex.
 */
public final class QueryResult {
    public final List<AppSizeHistory> items;
    public final MutableLongObjectMap<AppSizeHistory> byTime;
    public long minTime;
    public long maxTime;

    public QueryResult(List<AppSizeHistory> list) {
        this.items = list;
        this.byTime = new MutableLongObjectMap<>(6);
        // With no records the range stays at the extremes, which readers take as "no range".
        this.minTime = Long.MAX_VALUE;
        this.maxTime = Long.MIN_VALUE;
        for (AppSizeHistory record : list) {
            this.byTime.set(record.updateTime, record);
            this.minTime = Math.min(this.minTime, record.updateTime);
            this.maxTime = Math.max(this.maxTime, record.updateTime);
        }
    }

    /**
     * @return the update time of the record nearest to time, or 0 when there are none
     */
    public final long findNearest(long time) {
        long best = 0L;
        long bestDistance = Long.MAX_VALUE;
        for (AppSizeHistory record : this.items) {
            long distance = Math.abs(record.updateTime - time);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = record.updateTime;
            }
        }
        return best;
    }
}
