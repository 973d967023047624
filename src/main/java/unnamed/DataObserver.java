package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows or hides the adapter's footer view each time its data changes.
 */
public final class DataObserver extends RecyclerView.AdapterDataObserver {
    public final SectionedRecyclerAdapter<?> adapter;

    public DataObserver(SectionedRecyclerAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        adapter.updateFooterVisibility();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.updateFooterVisibility();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.updateFooterVisibility();
    }
}
