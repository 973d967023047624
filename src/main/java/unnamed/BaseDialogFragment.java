/*
 * Dialog fragment base that guards showing and dismissing against a host activity that is gone and
 * against exceptions thrown by the framework. Static helpers locate the host activity or fragment
 * manager, check it with Base64Encoder.isAlive, and then show or dismiss by tag. show records
 * whether the base call threw, and showIfAlive reads that record to return null on failure. On the
 * first onStart the buttons of an AlertDialog are captured into public fields and onDialogShown is
 * called if the dialog is already visible.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 对话框。
 */
public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    /**
     * Filled on the first onStart from an appcompat or framework AlertDialog; they stay null for
     * any other dialog type.
     */
    public Button neutralButton;
    public Button positiveButton;
    public Button negativeButton;
    /**
     * Set before the lookup and never reset, so the capture and onDialogShown run at most once per
     * instance even when onStart repeats.
     */
    public boolean buttonsInitialized = false;
    /**
     * Written by show when the base show throws and read by showIfAlive right after the call.
     */
    private boolean showFailed = false;

    /**
     * 显示对话框。
     */
    public static <T extends BaseDialogFragment> T showIfAlive(Object obj, T dlg, String tag,
                                                               FragmentManager fm) {
        // Only an activity or a fragment is accepted; any other obj, or a fragment with no
        // activity, returns null without showing. The given fm is used as is, not taken from obj.
        final FragmentActivity act;
        if (obj instanceof FragmentActivity) {
            act = (FragmentActivity) obj;
        } else if (obj instanceof Fragment) {
            act = ((Fragment) obj).getActivity();
        } else {
            return null;
        }

        if (act == null) { return null; }

        if (Base64Encoder.isAlive(act)) {
            dlg.show(fm, tag);
            // show swallows exceptions and sets showFailed, so a failed show gives null here
            // instead of throwing.
            return ((BaseDialogFragment) dlg).showFailed ? null : dlg;
        }
        return null;
    }

    /**
     * 取消对应的对话框，做活性验证。
     */
    public static boolean dismissByTag(Fragment obj, String tag) {
        final FragmentActivity act;
        final Fragment f;
        // A null obj fails both instanceof checks and returns false.
        if (((Object) obj) instanceof FragmentActivity) {
            act = (FragmentActivity) (Object) obj;
            f = null;
        } else if (obj instanceof Fragment) {
            act = null;
            f = obj;
        } else {
            return false;
        }

        // getParentFragmentManager throws IllegalStateException if the fragment is not attached to
        // a manager.
        final FragmentManager fm = (act != null ? act.getSupportFragmentManager()
                : f.getParentFragmentManager());

        final Fragment found = fm.findFragmentByTag(tag);
        // Returns true once a matching dialog is found, whether or not dismissIfActive actually
        // dismissed it.
        if (found instanceof BaseDialogFragment) {
            ((BaseDialogFragment) found).dismissIfActive();
            return true;
        }
        return false;
    }

    /**
     * True while the dialog fragment with the tag, next to the given fragment, shows its dialog.
     */
    public static boolean isDialogShowing(Fragment obj, String tag) {
        final Fragment found = obj.getParentFragmentManager().findFragmentByTag(tag);
        if (found instanceof DialogFragment) {
            final Dialog dlg = ((DialogFragment) found).getDialog();
            // False also when the fragment exists but has no dialog yet or the dialog is hidden.
            return dlg != null && dlg.isShowing();
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override  // interface OnShowListener
    public final void onShow(DialogInterface dialog) {
    }

    @Override
    public void onStart() {
        // Exceptions from the base onStart are swallowed so the button capture below still runs.
        try {
            super.onStart();
        } catch (Exception ignored) {
        }

        if (!buttonsInitialized) {
            // 初始化一些简单的变量
            buttonsInitialized = true;

            final Dialog dlg = getDialog();
            if (dlg != null) {
                if (dlg instanceof AlertDialog) {
                    final AlertDialog dialog = (AlertDialog) dlg;
                    this.positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    this.negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    this.neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                } else if (dlg instanceof android.app.AlertDialog) {
                    final android.app.AlertDialog dialog = (android.app.AlertDialog) dlg;
                    this.positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    this.negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    this.neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                }
                final View msgView = dlg.findViewById(android.R.id.message);
                if (msgView instanceof TextView) {
                    final TextView msg = (TextView) msgView;
                }
                // If the dialog is not yet showing here, onDialogShown is not called later,
                // because the flag is already set.
                if(dlg.isShowing()){
                    onDialogShown();
                }
            }
        }
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        // Reset per call so that an earlier failure does not leak into the next showIfAlive
        // result.
        showFailed = false;
        try {
            super.show(manager, tag);
        } catch (Exception ignored) {
            showFailed = true;
        }
    }

    /**
     * 如果还活着，则取消。
     */
    public void dismissIfActive() {
        final FragmentActivity act = getActivity();
        // Does nothing while detached or when isAlive rejects the activity; dismissSafely also
        // swallows any exception from dismiss.
        if (act != null && Base64Encoder.isAlive(act)) {
            dismissSafely();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs the base onCreate with the saved state, themed with the alert-dialog theme of the given
     * context.
     */
    public final void setupDialog(Context themedContext, Bundle savedInstanceState) {
        final TypedValue value = new TypedValue();
        // Stays 0 when the context is null or the theme lacks alertDialogTheme, and restoreArgs
        // then keeps the default style.
        int theme = 0;
        if (null != themedContext
                && themedContext.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true)) {
            theme = value.resourceId;
        }
        restoreArgs(theme, savedInstanceState);
    }

    public void restoreArgs(int theme, Bundle args) {
        // This super call runs DialogFragment's own onCreate and bypasses any onCreate override in
        // a subclass.
        super.onCreate(args);
        if (theme > 0) {
            // Style 0 is the normal style; the resolved theme replaces the default dialog theme.
            setStyle(0, theme);
        }
    }

    public final void dismissSafely() {
        try {
            dismiss();
        } catch (Exception ignored) {}
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        try {
            // Any Throwable from the base call is swallowed, errors included.
            super.onActivityCreated(bundle);
        } catch (Throwable e) {
        }
    }

    /**
     * 显示的时候子类可以覆盖该方法
     */
    public void onDialogShown() {
    }
}
