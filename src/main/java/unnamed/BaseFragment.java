package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments. rootView is the fragment's view from the moment onCreateView
 * returns it (before onViewCreated) until the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {
	public View rootView;
	private boolean viewObserved;

	public FragmentActivity getHostActivity() {
		return getActivity();
	}

	/** Shows the root view unless the fragment is hidden. */
	public void updateLayout() {
		if (rootView != null) {
			rootView.setVisibility(isHidden() ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (!viewObserved) {
			viewObserved = true;
			getViewLifecycleOwnerLiveData().observeForever(owner -> rootView = owner == null ? null : getView());
		}
	}
}
