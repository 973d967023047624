package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the list pages. Without a layout of its own the page is a plain list (id
 * android.R.id.list) that shows the list adapter and reports taps through onItemSelected.
 * pageState.visible is true from onStart to onStop, so work that needs a shown page can check it.
 */
public abstract class BaseListFragment extends FragmentHostActivity {
	public static final class PageState {
		public boolean visible;
	}

	public final PageState pageState = new PageState();
	public ListAdapter listAdapter;
	public ListView listView;
	/** Free for the subclasses: the app lists keep the reverse-sort flag here. */
	public boolean emptyVisible;
	/** Free for the subclasses: the app lists keep the sort index here. */
	public int columnCount;

	public FragmentActivity getActivityOrNull() {
		return getActivity();
	}

	public FragmentActivity getHostActivity() {
		return getActivity();
	}

	public FragmentActivity getHostContext() {
		return getActivity();
	}

	public FragmentActivity requireHostActivity() {
		return requireActivity();
	}

	public void setListAdapter(ListAdapter adapter) {
		listAdapter = adapter;
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	public ListAdapter getListAdapter() {
		return listAdapter;
	}

	/** Called with the position of a tapped list row. */
	public void onItemSelected(int position) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(inflater.getContext());
		list.setId(android.R.id.list);
		return list;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View list = view instanceof ListView ? view : view.findViewById(android.R.id.list);
		if (list instanceof ListView) {
			listView = (ListView) list;
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener((parent, row, position, id) -> onItemSelected(position));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		pageState.visible = true;
	}

	@Override
	public void onStop() {
		pageState.visible = false;
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		listView = null;
		super.onDestroyView();
	}
}
