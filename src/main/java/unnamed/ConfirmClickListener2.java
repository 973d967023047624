/*
 * Button handler for the query-all-packages permission dialog, whose action is fixed by the index
 * given at construction. Index 0 stores agreement under "agree" in the "allow_query_all_pkgs_perm"
 * store, then reports a positive answer. Any other index reports a cancel. Both report only when
 * the host activity is a SimpleAlertListener, and they pass the fragment's tag.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    public final QueryAllPkgsPermDialog fragment;
    /**
     * Fixed at construction; the which argument passed to onClick is ignored.
     */
    public final int which;

    public ConfirmClickListener2(QueryAllPkgsPermDialog fragment, int index) {
        this.which = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.which) {
            case 0:
                Fragment fragment = this.fragment;
                int defaultValue = QueryAllPkgsPermDialog.DEFAULT_VALUE;
                // requireContext throws when the fragment is detached, so nothing is stored in
                // that case.
                fragment.requireContext();
                // remember that the user agreed to the permission
                MmkvStore anyKeyValueFile = MmkvCache.Holder.INSTANCE.getDb("allow_query_all_pkgs_perm");
                MmkvStore.Editor editorBegin = anyKeyValueFile.new Editor();
                editorBegin.putBoolean("agree", true);
                editorBegin.apply(false);
                FragmentActivity fragmentActivity = fragment.getActivity();
                // The agreement stays stored even when the activity is not a listener.
                if (fragmentActivity instanceof AlertDialogFragment.SimpleAlertListener) {
                    ((AlertDialogFragment.SimpleAlertListener) fragmentActivity).onSimplePositive(fragment.getTag());
                    return;
                }
                return;
            default:
                // Every index other than 0, for example 1, takes this cancel path and stores
                // nothing.
                Fragment fragment2 = this.fragment;
                int defaultValue2 = QueryAllPkgsPermDialog.DEFAULT_VALUE;
                FragmentActivity fragmentActivity2 = fragment2.getActivity();
                if (fragmentActivity2 instanceof AlertDialogFragment.SimpleAlertListener) {
                    ((AlertDialogFragment.SimpleAlertListener) fragmentActivity2).onSimpleCancel(fragment2.getTag());
                    return;
                }
                return;
        }
    }
}
