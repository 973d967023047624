package unnamed;

import android.app.Activity;

/**
 * Posted when a cache clean window comes back to a background batch that was still running: the
 * packages not yet finished are handed on again through continueCleanup, which wraps the run up
 * when none is left.
 */
public final class DelayedRefresh extends ActivityTask {
    public DelayedRefresh(CacheListActivity activity) {
        super(activity);
    }

    @Override
    public final void onActivity(Activity act) {
        ((CacheListActivity) act).continueCleanup();
    }
}
