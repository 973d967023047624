package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the chart and overview pages.
 */
public abstract class AbstractFragment extends Fragment {

	/** The application context; the fragment must be attached. */
	public final Context getAppContext() {
		return requireContext().getApplicationContext();
	}
}
