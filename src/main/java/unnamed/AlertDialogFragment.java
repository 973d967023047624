/*
 * Shows a configurable alert dialog and reports button clicks in two ways: as a fragment result on
 * the parent FragmentManager, and by calling a listener interface on the target fragment or,
 * failing that, on the host activity. show() stores the title, message and button labels in the
 * arguments bundle and adds the fragment under a tag, reusing an existing fragment with that tag.
 * onCreateDialog() reads the same keys back and adds only the buttons whose label is non-empty.
 * The tag names the dialog in every callback, so a dialog without a tag reports nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public class AlertDialogFragment extends BaseDialogFragment {
	/**
	 * Argument keys, each prefixed with the class name; show() writes them and onCreateDialog()
	 * reads them back.
	 */
	public static final String TITLE_KEY = AlertDialogFragment.class.getName() + ".t";
	public static final String MESSAGE_KEY = AlertDialogFragment.class.getName() + ".m";
	public static final String POSITIVE_KEY = AlertDialogFragment.class.getName() + ".ok";
	public static final String NEGATIVE_KEY = AlertDialogFragment.class.getName() + ".cancel";
	public static final String NEUTRAL_KEY = AlertDialogFragment.class.getName() + ".neutral";

	/**
	 * Listener pair called with the dialog tag; the target fragment is tried before the activity,
	 * and AlertListener is tried before SimpleAlertListener.
	 */
	public interface AlertListener {
		void onPositive(String tag);

		void onCancel2(String tag);
	}

	public interface NeutralAlertListener extends AlertListener {
		void onNeutral();
	}

	public interface SimpleAlertListener {
		void onSimplePositive(String tag);

		void onSimpleCancel(String tag);
	}

	public interface NeutralSimpleAlertListener extends SimpleAlertListener {
		void onSimpleNeutral();
	}

	/**
	 * Posts the clicked button (1 positive, -1 cancel, 3 neutral) together with the dialog tag
	 * as a fragment result keyed by this class name.
	 */
	public static void sendResult(final AlertDialogFragment dlgFrag, final String tag, int result) {
		// getParentFragmentManager() throws IllegalStateException when the fragment is not
		// attached to a manager; in that case the result is dropped silently.
		try {
			Bundle result2 = new Bundle();
			result2.putString("tag", tag);
			result2.putInt("btn", result);
			dlgFrag.getParentFragmentManager().setFragmentResult(AlertDialogFragment.class.getName(), result2);
		} catch (IllegalStateException ignored) {
		}
	}

	public static AlertDialogFragment show(final Object targetObj, final String tag,
	                                       final CharSequence title, final CharSequence message,
	                                       final String positive, final String negative,
	                                       final AlertDialogFragment alertFragment) {
		AlertDialogFragment dlgFrag = null;
		FragmentActivity activity = null;
		Fragment fragment = null;
		// Any target other than an activity or a fragment returns null at once.
		if (targetObj instanceof FragmentActivity) {
			activity = (FragmentActivity) targetObj;
		} else if (targetObj instanceof Fragment) {
			fragment = (Fragment) targetObj;
		} else {
			return dlgFrag;
		}
		final FragmentManager fm;
		if (activity != null) {
			fm = activity.getSupportFragmentManager();
		} else {
			fm = ((Fragment) targetObj).getParentFragmentManager();
		}
		// If a fragment with this tag already exists, it is returned when it is an
		// AlertDialogFragment and null is returned otherwise; alertFragment is then left unused,
		// so a second show() with the same tag opens no new dialog.
		Fragment existingFrag = fm.findFragmentByTag(tag);
		if (existingFrag != null) {
			if (existingFrag instanceof AlertDialogFragment) {
				dlgFrag = (AlertDialogFragment) existingFrag;
			}
		} else {
			final FragmentActivity hostActivity = activity != null ? activity : fragment.getActivity();
			// Nothing is shown when blBaseGgFrgWnd.IsWndInvalid reports the host activity invalid;
			// the method then returns null.
			if (!blBaseGgFrgWnd.IsWndInvalid(hostActivity)) {
				final Bundle args = new Bundle();
				args.putCharSequence(TITLE_KEY, title);
				args.putCharSequence(MESSAGE_KEY, message);
				args.putString(POSITIVE_KEY, positive);
				args.putString(NEGATIVE_KEY, negative);
				// show() always stores a null neutral label, so the dialogs it builds get no
				// neutral button.
				args.putString(NEUTRAL_KEY, null);
				alertFragment.setArguments(args);
				if (fragment != null) {
					// The target fragment is what lets the click handlers reach a listener on the
					// calling fragment rather than only on the activity.
					alertFragment.setTargetFragment(fragment, 0);
				}
				dlgFrag = showIfAlive(targetObj, alertFragment, tag, fm);
			}
		}
		return dlgFrag;
	}

	/**
	 * Shared by the cancel path and the negative button: posts btn -1, then calls onCancel2 or
	 * onSimpleCancel on the first listener found.
	 */
	public final void dispatchCancel() {
		final String tag = getTag();
		if (tag != null) {
			sendResult(this, tag, -1);
			final Fragment targetFragment = getTargetFragment();
			if (targetFragment instanceof AlertListener) {
				((AlertListener) targetFragment).onCancel2(tag);
			} else if (targetFragment instanceof SimpleAlertListener) {
				((SimpleAlertListener) targetFragment).onSimpleCancel(tag);
			} else {
				final FragmentActivity activity = getActivity();
				if (activity instanceof AlertListener) {
					((AlertListener) activity).onCancel2(tag);
				} else if (activity instanceof SimpleAlertListener) {
					((SimpleAlertListener) activity).onSimpleCancel(tag);
				}
			}
		}
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dispatchCancel();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = requireArguments();
		CharSequence title = args.getCharSequence(TITLE_KEY);
		CharSequence message = args.getCharSequence(MESSAGE_KEY);
		String positive = args.getString(POSITIVE_KEY);
		String negative = args.getString(NEGATIVE_KEY);
		String neutral = args.getString(NEUTRAL_KEY);

		final FragmentActivity activity = getActivity();
		AlertDialog.Builder bu = new AlertDialog.Builder(activity)
			.setMessage(message);
		if (!TextUtils.isEmpty(positive)) {
			bu.setPositiveButton(positive, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// Same routing as dispatchCancel, but with btn 1 and the positive callbacks.
					final String tag = getTag();
					if (tag != null) {
						sendResult(AlertDialogFragment.this, tag, 1);
						final Fragment targetFragment = getTargetFragment();
						if (targetFragment instanceof AlertListener) {
							((AlertListener) targetFragment).onPositive(tag);
						} else if (targetFragment instanceof SimpleAlertListener) {
							((SimpleAlertListener) targetFragment).onSimplePositive(tag);
						} else {
							final FragmentActivity activity = getActivity();
							if (activity instanceof AlertListener) {
								((AlertListener) activity).onPositive(tag);
							} else if (activity instanceof SimpleAlertListener) {
								((SimpleAlertListener) activity).onSimplePositive(tag);
							}
						}
					}
				}
			});
		}
		if (!TextUtils.isEmpty(neutral)) {
			bu.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					final String tag = getTag();
					if (tag != null) {
						sendResult(AlertDialogFragment.this, tag, 3);
						final Fragment targetFragment = getTargetFragment();
						// Neutral clicks reach only the Neutral* sub-interfaces; a target
						// implementing just AlertListener or SimpleAlertListener is skipped, and
						// the activity is checked next.
						if (targetFragment instanceof NeutralAlertListener) {
							((NeutralAlertListener) targetFragment).onNeutral();
						} else if (targetFragment instanceof NeutralSimpleAlertListener) {
							((NeutralSimpleAlertListener) targetFragment).onSimpleNeutral();
						} else {
							final FragmentActivity activity = getActivity();
							if (activity instanceof NeutralAlertListener) {
								((NeutralAlertListener) activity).onNeutral();
							} else if (activity instanceof NeutralSimpleAlertListener) {
								((NeutralSimpleAlertListener) activity).onSimpleNeutral();
							}
						}
					}
				}
			});
		}
		if (!TextUtils.isEmpty(negative)) {
			bu.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dispatchCancel();
				}
			});
		}
		// The title is optional; a null title leaves the dialog without one.
		if (title != null) {
			bu.setTitle(title);
		}
		return bu.create();
	}
}
