/*
 * Orders app entries by the cache size in the activity's cacheSizeMap, largest first, and breaks
 * ties by label ignoring case.
 */
package unnamed;

import java.util.Comparator;

public final class SizeNameComparator implements Comparator {
    public final CacheListActivity sizer;

    public SizeNameComparator(CacheListActivity cacheListActivity) {
        this.sizer = cacheListActivity;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i;
        AppInfoEntry appInfoEntry = (AppInfoEntry) obj;
        AppInfoEntry appInfoEntry2 = (AppInfoEntry) obj2;
        // A null on either side is treated as equal.
        if (appInfoEntry == null || appInfoEntry2 == null) {
            return 0;
        }
        CacheListActivity cacheListActivity = this.sizer;
        // Sizes are looked up by package name; sizes 10 and 20 return 1, which puts the 20 entry
        // first.
        long j = cacheListActivity.cacheSizeMap.get(appInfoEntry.packageName);
        long j2 = cacheListActivity.cacheSizeMap.get(appInfoEntry2.packageName);
        // Larger cache first, then by label.
        if (j < j2) {
            i = 1;
        } else if (j > j2) {
            i = -1;
        } else {
            i = appInfoEntry.label.compareToIgnoreCase(appInfoEntry2.label);
        }
        return i;
    }
}
