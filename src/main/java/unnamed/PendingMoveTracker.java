package unnamed;

import android.content.Context;

import androidx.collection.ScatterSet;

/**
 * Ends a batch of CacheSizeTask.updatePackageCache calls: one size calculation starts for every
 * package they marked dirty.
 */
public final class PendingMoveTracker {

    public static boolean commit(Context context) {
        synchronized (CacheSizeTask.class) {
            ScatterSet.SetWrapper dirty = CacheSizeTask.getDirtyPackages(context);
            if (dirty.size() <= 0) {
                return false;
            }
            return CacheSizeTask.startDirtyCalc(context, dirty);
        }
    }
}
