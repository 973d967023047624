/*
 * Copies the view model's current group list into the window's adapter on every change, then
 * smooth-scrolls to the group named in pendingGroupName.
 */
package com.lorsaza.gphone.app2sd.group.ui

import unnamed.AppGroup
import unnamed.StringUtils

internal class GroupsObserver(
    private val wnd: ManageAppGroupsWnd
) : (List<AppGroup>?) -> Unit {

    // The list is read back from the view model instead of being taken from [groups].
    override fun invoke(groups: List<AppGroup>?) {
        val listGroups = wnd.viewModel.groups.value ?: emptyList()
        val adapter = wnd.adapter.value
        adapter.groups.apply {
            clear()
            addAll(listGroups)
        }
        adapter.notifyDataSetChanged()

        wnd.pendingGroupName?.let { groupName ->
            val pos = adapter.groups.indexOfFirst { StringUtils.equalsNullSafe(groupName, it.name) }
            if (pos >= 0) {
                wnd.recyclerView.value.smoothScrollToPosition(pos)
                // Cleared only when a matching group is found, so a list without that name keeps
                // the request for a later update.
                wnd.pendingGroupName = null
            }
        }
    }
}
