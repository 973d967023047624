/*
 * A one-button confirmation dialog built on the AccessibilityPermission dialog base. show attaches
 * it to a FragmentActivity host with the given title and message, which onCreateDialog reads back
 * from the arguments. Both outcomes use the fragment tag as the request key. OK reports result 1
 * and calls onDialogResult, while cancel reports -1 and calls onDialogCancel. Each goes to the
 * target fragment if it is a DialogResultListener, otherwise to the hosting activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ConfirmDialogFragment4 extends AccessibilityPermission {
    public static final int NO_RESULT = 0;

    public static void show(Activity host, String title, String message) {
        // Hosts that are not a FragmentActivity get no dialog, and the call does nothing.
        if (host instanceof FragmentActivity) {
            ConfirmDialogFragment4 df = new ConfirmDialogFragment4();

            df = AccessibilityPermission.createInstance((FragmentActivity) host, title, message, df, ConfirmDialogFragment4.class.getName());
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // The tag is the request key, so a listener handling several dialogs can tell which one
        // was cancelled.
        final String requestKey = getTag();

        AccessibilityPermission.notifyResult(this, requestKey, -1);
        final Fragment parent = getTargetFragment();
        // The target fragment takes precedence, and the activity is asked only when there is no
        // target or it is not a listener.
        if (parent instanceof AccessibilityPermission.DialogResultListener) {
            ((AccessibilityPermission.DialogResultListener) parent).onDialogCancel(requestKey);
        } else {
            final FragmentActivity act = getActivity();
            if (act instanceof AccessibilityPermission.DialogResultListener) {
                ((AccessibilityPermission.DialogResultListener) act).onDialogCancel(requestKey);
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // restoreArgs runs the base onCreate with the saved state and applies the dialog theme.
        restoreArgs(2131952270, savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Precondition: the arguments Bundle must be set, as createInstance in show is given the
        // title and message, and a null Bundle throws here.
        final CharSequence title = args.getCharSequence(KEY_TITLE);
        final CharSequence message = args.getCharSequence(KEY_MESSAGE);
        final Context context = requireContext();

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                final String rk = getTag();
                AccessibilityPermission.notifyResult(ConfirmDialogFragment4.this, rk, 1);
                final Fragment parent = ConfirmDialogFragment4.this.getTargetFragment();
                if (parent instanceof AccessibilityPermission.DialogResultListener) {
                    ((AccessibilityPermission.DialogResultListener) parent).onDialogResult(rk);
                    // Returning here keeps the activity from also being told when the target
                    // fragment already received the result.
                    return;
                }

                final FragmentActivity act = ConfirmDialogFragment4.this.getActivity();
                if (act instanceof AccessibilityPermission.DialogResultListener) {
                    ((AccessibilityPermission.DialogResultListener) act).onDialogResult(rk);
                }
            }
        });
        // A null title leaves the dialog untitled, while the message is set even when it is null.
        if (null != title) {
            builder.setTitle(title);
        }

        return builder.create();
    }
}
