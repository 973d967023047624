/*
 * Shows one progress dialog per fragment manager under a fixed tag, passing the title and message
 * to the dialog fragment through its argument bundle. show finds the manager from an activity or a
 * fragment, reuses an instance already under the tag, and otherwise hands the caller's fragment to
 * showIfAlive.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public class ProgressDialogFragment extends BaseDialogFragment {
	public static final String TITLE_ARG = FirebaseComponents.concat(ProgressDialogFragment.class
			.getName(), ".t");
	public static final String MESSAGE_ARG = FirebaseComponents.concat(ProgressDialogFragment.class
			.getName(), ".m");
	public static final String TAG = ProgressDialogFragment.class.getName();

	public static ProgressDialogFragment show(// NOPMD
			Object activity, CharSequence title,
			CharSequence message, ProgressDialogFragment callback) {
		FragmentManager manager;
		FragmentActivity FragmentActivity = null;
		Fragment fragment = null;

		if (activity instanceof FragmentActivity) {
			FragmentActivity = (FragmentActivity) activity;
			manager = FragmentActivity.getSupportFragmentManager();
		} else if (activity instanceof Fragment) {
			fragment = (Fragment) activity;
			manager = fragment.getParentFragmentManager();
		} else {
			// A host that is neither a FragmentActivity nor a Fragment gives null.
			return null;
		}

		final Fragment old = manager.findFragmentByTag(TAG);
		if (old != null) {
			if (old instanceof ProgressDialogFragment) {
				return (ProgressDialogFragment) old;
			} else {
				// The tag is held by another kind of fragment, so nothing is shown.
				return null;
			}
		}

		// For a fragment host the check uses the fragment's activity.
		if (blBaseGgFrgWnd.IsWndInvalid(FragmentActivity != null ? FragmentActivity
				: fragment.getActivity())) {
			return null;
		}

		final Bundle args = new Bundle();
		args.putCharSequence(TITLE_ARG, title);
		args.putCharSequence(MESSAGE_ARG, message);
		// The arguments go on the caller's fragment, replacing any it had.
		callback.setArguments(args);

		return BaseDialogFragment.showIfAlive(activity, callback,
				TAG, manager);
	}

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {
		final CharSequence title = getArguments().getCharSequence(TITLE_ARG);
		final CharSequence message = getArguments().getCharSequence(MESSAGE_ARG);

		final FragmentActivity context = getActivity();

		final ProgressDialog pd = new ProgressDialog(context);
		// Title is set only when given; the message is always set, even to null.
		if (title != null) {
			pd.setTitle(title);
		}
		pd.setMessage(message);

		return pd;
	}
}
