/*
 * Forwards DataSetObserver callbacks to an InterleavedAdapter. A change in the observed data
 * triggers notifyDataSetChanged, and invalidation triggers notifyDataSetInvalidated, so the
 * adapter's own observers are told.
 */
package unnamed;

import android.database.DataSetObserver;

public final class DataSetNotifier extends DataSetObserver {

    public final InterleavedAdapter adapter;

    public DataSetNotifier(InterleavedAdapter interleavedAdapter) {
        this.adapter = interleavedAdapter;
    }

    @Override
    public final void onChanged() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        this.adapter.notifyDataSetInvalidated();
    }
}
