/*
 * One dialog click listener serving two dialogs, chosen by a type code given at construction. Type
 * 0 reads a trimmed group name from a GroupNameDialog and reports it, with the group's old name
 * and id, to the host activity. Any other type opens the group management window from a
 * PackageSelectDialogFragment.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.group.ui.GroupNameDialog;
import com.lorsaza.gphone.app2sd.group.ui.ManageAppGroupsWnd;

public final class GroupDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Must match the owner's class: 0 needs a GroupNameDialog, any other value a
     * PackageSelectDialogFragment, or the cast fails.
     */
    public final int type;
    public final BaseDialogFragment owner;

    public GroupDialogClickListener(BaseDialogFragment owner, int i) {
        this.type = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int type = this.type;
        BaseDialogFragment owner = this.owner;
        switch (type) {
            case 0:
                GroupNameDialog groupNameDialog = (GroupNameDialog) owner;
                GroupNameDialog.GroupNameDialogLauncher groupNameDialogLauncher = GroupNameDialog.launcher;
                // The edit field comes from the property delegate at index 1, and whitespace
                // around its text is trimmed.
                String obj = StringSearchKt.trimWhitespace(((EditText) groupNameDialog.m_edName.getValue(groupNameDialog, GroupNameDialog.propertyDelegates[1])).getText().toString()).toString();
                FragmentActivity activity = groupNameDialog.getActivity();
                // If the host activity does not implement GroupNameListener, the new name is
                // dropped without notice.
                if (activity instanceof GroupNameDialog.GroupNameListener) {
                    ((GroupNameDialog.GroupNameListener) activity).onNameChanged(obj, groupNameDialog.m_sGroupName, groupNameDialog.m_iGroupId);
                    return;
                }
                return;
            default:
                PackageSelectDialogFragment packageSelectDialogFragment = (PackageSelectDialogFragment) owner;
                // requireActivity throws if the fragment is no longer attached.
                FragmentActivity requireActivity = packageSelectDialogFragment.requireActivity();
                requireActivity.startActivity(new Intent(requireActivity, ManageAppGroupsWnd.class));
                return;
        }
    }
}
