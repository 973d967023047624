package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Message dialog: a title and a message from its arguments, and an OK button. Subclasses that
 * report their buttons do so to a DialogResultListener, the target fragment first, else the host
 * activity, under the dialog's tag.
 */
public class AccessibilityPermission extends BaseDialogFragment {
    public static final String KEY_TITLE = AccessibilityPermission.class.getName() + ".t";
    public static final String KEY_MESSAGE = AccessibilityPermission.class.getName() + ".m";

    public interface DialogResultListener {
        /** The dialog with this tag was confirmed. */
        void onDialogResult(String tag);

        /** The dialog with this tag was cancelled. */
        void onDialogCancel(String tag);
    }

    /**
     * Shows the dialog in the activity under tag. Returns null when the activity is no longer
     * active.
     */
    public static <T extends AccessibilityPermission> T createInstance(FragmentActivity activity, CharSequence title,
                                                                       CharSequence message, T dialog, String tag) {
        dialog.setArguments(buildArgs(title, message));
        return BaseDialogFragment.showIfAlive(activity, dialog, tag, activity.getSupportFragmentManager());
    }

    /**
     * Shows the dialog from a fragment, which becomes its target and so gets its results first.
     */
    @SuppressWarnings("deprecation")
    public static <T extends AccessibilityPermission> T requestFragment(Fragment fragment, CharSequence title,
                                                                        CharSequence message, T dialog, String tag) {
        dialog.setArguments(buildArgs(title, message));
        dialog.setTargetFragment(fragment, 0);
        return BaseDialogFragment.showIfAlive(fragment, dialog, tag, fragment.getParentFragmentManager());
    }

    /**
     * Shows a plain message. Only a FragmentActivity can host it; for any other context nothing is
     * shown.
     */
    public static void showDialog(Context context, CharSequence title, CharSequence message) {
        if (context instanceof FragmentActivity) {
            createInstance((FragmentActivity) context, title, message, new AccessibilityPermission(),
                    AccessibilityPermission.class.getName());
        }
    }

    public static Bundle buildArgs(CharSequence title, CharSequence message) {
        final Bundle args = new Bundle();
        args.putCharSequence(KEY_TITLE, title);
        args.putCharSequence(KEY_MESSAGE, message);
        return args;
    }

    /**
     * Posts the button (1 confirmed, -1 cancelled) and the dialog tag as a fragment result keyed
     * by this class name. A result that can't be posted is dropped.
     */
    public static void notifyResult(AccessibilityPermission dialog, String tag, int result) {
        try {
            final Bundle bundle = new Bundle();
            bundle.putString("tag", tag);
            bundle.putInt("btn", result);
            dialog.getParentFragmentManager().setFragmentResult(AccessibilityPermission.class.getName(), bundle);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final CharSequence title = args.getCharSequence(KEY_TITLE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), getTheme());
        builder.setMessage(args.getCharSequence(KEY_MESSAGE));
        builder.setPositiveButton(android.R.string.ok, null);
        if (null != title) {
            builder.setTitle(title);
        }
        return builder.create();
    }
}
