package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/**
 * A tagged alert dialog whose buttons report to the fragment that showed it.
 */
public final class DialogUtils {
	public static final String TITLE_KEY = DialogUtils.class.getName() + ".t";
	public static final String MESSAGE_KEY = DialogUtils.class.getName() + ".m";
	public static final String NEUTRAL_KEY = DialogUtils.class.getName() + ".n";
	public static final String POSITIVE_KEY = DialogUtils.class.getName() + ".p";
	public static final String NEGATIVE_KEY = DialogUtils.class.getName() + ".c";
	public static final String THEME_KEY = DialogUtils.class.getName() + ".th";

	/** What the showing fragment hears: the positive button, the negative button or a cancel, and the end of the dialog. */
	public interface DialogCallbacks {
		void onDialogConfirmed(String tag);

		void onDialogCancelled(String tag);

		void onDialogDismissed(String tag);
	}

	/**
	 * Shows the dialog under tag, next to host. A button with a null or empty label is left out; a
	 * nonzero theme styles the dialog. True when the dialog was shown.
	 */
	public static boolean showDialog(Fragment host, String tag, CharSequence title, CharSequence message,
			CharSequence neutral, CharSequence positive, CharSequence negative, int theme) {
		Bundle args = new Bundle();
		args.putCharSequence(TITLE_KEY, title);
		args.putCharSequence(MESSAGE_KEY, message);
		args.putCharSequence(NEUTRAL_KEY, neutral);
		args.putCharSequence(POSITIVE_KEY, positive);
		args.putCharSequence(NEGATIVE_KEY, negative);
		args.putInt(THEME_KEY, theme);
		CallbackDialog dlg = new CallbackDialog();
		dlg.setArguments(args);
		dlg.setTargetFragment(host, 0);
		return BaseDialogFragment.showIfAlive(host, dlg, tag, host.getParentFragmentManager()) != null;
	}

	public static final class CallbackDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {
		public DialogCallbacks callbacks() {
			Fragment target = getTargetFragment();
			return target instanceof DialogCallbacks ? (DialogCallbacks) target : null;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Bundle args = requireArguments();
			int theme = args.getInt(THEME_KEY);
			AlertDialog.Builder builder = new AlertDialog.Builder(theme != 0
					? new ContextThemeWrapper(requireContext(), theme) : requireContext());
			builder.setTitle(args.getCharSequence(TITLE_KEY));
			builder.setMessage(args.getCharSequence(MESSAGE_KEY));
			if (!TextUtils.isEmpty(args.getCharSequence(POSITIVE_KEY))) {
				builder.setPositiveButton(args.getCharSequence(POSITIVE_KEY), this);
			}
			if (!TextUtils.isEmpty(args.getCharSequence(NEGATIVE_KEY))) {
				builder.setNegativeButton(args.getCharSequence(NEGATIVE_KEY), this);
			}
			if (!TextUtils.isEmpty(args.getCharSequence(NEUTRAL_KEY))) {
				builder.setNeutralButton(args.getCharSequence(NEUTRAL_KEY), this);
			}
			return builder.create();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			DialogCallbacks cb = callbacks();
			if (cb == null) {
				return;
			}
			if (which == DialogInterface.BUTTON_POSITIVE) {
				cb.onDialogConfirmed(getTag());
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				cb.onDialogCancelled(getTag());
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			DialogCallbacks cb = callbacks();
			if (cb != null) {
				cb.onDialogCancelled(getTag());
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			DialogCallbacks cb = callbacks();
			if (cb != null) {
				cb.onDialogDismissed(getTag());
			}
		}
	}
}
