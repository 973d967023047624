/*
 * Opens GroupNameDialog in edit mode for a clicked group, prefilled with that group's name and id,
 * on behalf of the ManageAppGroupsWnd passed to the constructor.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import unnamed.AppGroup;

public final class GroupEditRequest implements ManageAppGroupsWnd.GroupAdapter.OnGroupClickListener {
    @Override
    public final void onGroupClick(AppGroup group) {
        final var inst = owner;

        GroupNameDialog.GroupNameDialogLauncher.show(inst, group.name, group.groupId);
    }

    public final ManageAppGroupsWnd owner;

    public GroupEditRequest(ManageAppGroupsWnd wnd) {
        this.owner = wnd;
    }
}
