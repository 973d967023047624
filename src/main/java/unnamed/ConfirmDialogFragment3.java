/*
 * Builds a yes/no alert dialog from the fragment's arguments and reports button presses. The
 * title, message and button labels come from the argument bundle. A button is added only when its
 * label is non-empty, and the title only when it is present. Positive and neutral presses first
 * record a result code through sendResult (1 and 3) and then call a listener on the target
 * fragment, falling back to the host activity. Negative presses go to dispatchCancel.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Display confirm yes/no dialog
 *
 */
public class ConfirmDialogFragment3 extends AlertDialogFragment {
	/**
	 * restoreArgs receives the dialog theme style together with the saved state.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	      // Apply AlertDialog theme
		restoreArgs(R.style.BLT_AlertDialogTheme, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = requireArguments();
		CharSequence titleCs = args.getCharSequence(TITLE_KEY);
		CharSequence msgCs = args.getCharSequence(MESSAGE_KEY);
		String postiveTxt = args.getString(POSITIVE_KEY);
		String negativeTxt = args.getString(NEGATIVE_KEY);
		String neutralTxt = args.getString(NEUTRAL_KEY);

		Context context = requireContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(msgCs);
		if (!TextUtils.isEmpty(postiveTxt)) {
			builder.setPositiveButton(postiveTxt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String tag = getTag();
					// Presses are ignored when the fragment was added without a tag, because the
					// tag identifies the dialog to sendResult and to the listeners.
					if (null != tag) {
						sendResult(ConfirmDialogFragment3.this, tag, 1);

						// The target fragment wins over the activity, and AlertListener is checked
						// before SimpleAlertListener, so an object implementing both gets only
						// onPositive.
						Fragment af = getTargetFragment();
						if (af instanceof AlertListener) {
							((AlertListener)af).onPositive(tag);
						} else if (af instanceof SimpleAlertListener) {
							((SimpleAlertListener)af).onSimplePositive(tag);
						} else {
							FragmentActivity fa = getActivity();
							if (fa instanceof AlertListener) {
								((AlertListener)fa).onPositive(tag);
							} else if (fa instanceof SimpleAlertListener) {
								((SimpleAlertListener)fa).onSimplePositive(tag);
							}
						}
					}
				}
			});
		}
		if (!TextUtils.isEmpty(neutralTxt)) {
			builder.setNeutralButton(neutralTxt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String tag = getTag();
					if (null != tag) {
						sendResult(ConfirmDialogFragment3.this, tag, 3);

						// Uses the same lookup order as the positive button: target fragment
						// first, then the activity, with NeutralAlertListener ahead of
						// NeutralSimpleAlertListener; neither neutral callback receives the tag.
						Fragment af = getTargetFragment();
						if (af instanceof NeutralAlertListener) {
							((NeutralAlertListener)af).onNeutral();
						}

                        else if (af instanceof NeutralSimpleAlertListener) {
                            ((NeutralSimpleAlertListener) af).onSimpleNeutral();
                        }

                        else {
							FragmentActivity fa = getActivity();
							if (fa instanceof NeutralAlertListener) {
								((NeutralAlertListener)fa).onNeutral();
							}

                            else if (fa instanceof NeutralSimpleAlertListener) {
                                ((NeutralSimpleAlertListener) fa).onSimpleNeutral();
                            }
						}
					}
				}
			});
		}
		if (!TextUtils.isEmpty(negativeTxt)) {
			builder.setNegativeButton(negativeTxt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The negative button skips the sendResult call and the listener lookup used
					// by the other two buttons.
					dispatchCancel();
				}
			});
		}
		if (null != titleCs) {
			builder.setTitle(titleCs);
		}
		return builder.create();
	}

}
