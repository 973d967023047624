/*
 * Abstract dialog fragment that offers a confirmation dialog leading to the purchase screen.
 * canDismiss shows the dialog under DIALOG_TAG through DialogUtils, isReady checks whether it is
 * showing, and the confirm callback opens purchasing only for that tag.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public abstract class ConfirmDialogFragment extends BaseDialogFragment5 implements DialogUtils.DialogCallbacks {
    /**
     * Tag built from the class name; the callbacks match it so replies from other dialogs are
     * ignored.
     */
    public static final String DIALOG_TAG = ConfirmDialogFragment.class.getName().concat(".dlg");

    @Override
    public final void onDialogConfirmed(String str) {
        FragmentActivity activity = getActivity();
        // A null activity means the fragment is detached, so nothing is launched.
        if (activity != null && Intrinsics.areEqual(str, DIALOG_TAG)) {
            PurchaseActivity.launchIfEnabled(activity);
        }
    }

    @Override
    public final void onDialogCancelled(String str) {
        if (getActivity() != null && Intrinsics.areEqual(str, DIALOG_TAG)) {
            requireActivity();
        }
    }

    @Override
    public final void onDialogDismissed(String str) {
    }

    @Override
    public final boolean canDismiss() {
        FragmentActivity requireActivity = requireActivity();
        // Four resource strings, the platform cancel label and the activity's theme are passed to
        // DialogUtils.showDialog, whose result is returned.
        return DialogUtils.showDialog(this, DIALOG_TAG, getString(2131886464), getString(2131886471), getString(2131886444), getString(2131886478), getString(android.R.string.cancel), FragmentHelper.getThemeResId(requireActivity));
    }

    @Override
    public final boolean isReady() {
        return BaseDialogFragment.isDialogShowing(this, DIALOG_TAG);
    }

    public abstract static class ConfirmDialogBase extends RewardedVideoManager {
    }
}
