package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * The PRO unlock of one feature: a headless fragment attached to the window that, while the feature
 * is locked (no PRO), offers the upgrade through ConfirmDialogFragment's dialog.
 */
public abstract class UnlockHelper extends ConfirmDialogFragment {

    /** Attaches the helper of the given class to the window, or returns the one already there. */
    public static UnlockHelper attach(FragmentActivity activity, Class<? extends UnlockHelper> helperClass, boolean allowBack) {
        return (UnlockHelper) BaseDialogFragment5.show(activity, helperClass, allowBack);
    }

    public final boolean isUnlocked() {
        return ((CoreApp) BaseApplication.getInstance()).isPro();
    }

    /** The offer can be shown while the helper is attached and its dialog is not up yet. */
    public final boolean canShow() {
        return getActivity() != null && !isReady();
    }

    public final void show() {
        checkDelegateReady();
    }
}
