package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain (unsectioned) list adapter. Its footer view is the text shown only while the list is
 * empty; rows that take the adapter as click listener reach onClick.
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<SectionedRecyclerAdapter.ItemViewHolder>
		implements View.OnClickListener {
	public TextView footerView;
	public RecyclerView.AdapterDataObserver dataObserver;

	public abstract SectionedRecyclerAdapter.ItemViewHolder onCreateViewHolder(RecyclerView recyclerView, int viewType);

	@Override
	public final SectionedRecyclerAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return onCreateViewHolder((RecyclerView) parent, viewType);
	}

	@Override
	public void onClick(View v) {
	}

	public final void notifyDataChanged() {
		notifyDataSetChanged();
	}

	public final void updateFooterVisibility() {
		if (footerView != null) {
			footerView.setVisibility(getItemCount() > 0 ? View.GONE : View.VISIBLE);
		}
	}

	/** Sets the empty-list text; it follows every change of the data. */
	public final void setFooterView(TextView v) {
		if (dataObserver == null && v != null) {
			dataObserver = new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					updateFooterVisibility();
				}

				@Override
				public void onItemRangeInserted(int positionStart, int itemCount) {
					updateFooterVisibility();
				}

				@Override
				public void onItemRangeRemoved(int positionStart, int itemCount) {
					updateFooterVisibility();
				}
			};
			registerAdapterDataObserver(dataObserver);
		} else if (dataObserver != null && v == null) {
			unregisterAdapterDataObserver(dataObserver);
			dataObserver = null;
		}
		footerView = v;
		updateFooterVisibility();
	}
}
