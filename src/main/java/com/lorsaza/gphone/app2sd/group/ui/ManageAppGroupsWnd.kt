/*
 * Shows the app groups in a RecyclerView and saves new or renamed groups from the name dialog.
 * onCreate sets the layout, hands the view model's groups to GroupsObserver, and sets up the list
 * and the create button. When a bottom navigation bar is visible, both are lifted above it.
 * onNameChanged records the new name in pendingGroupName, then saves on the IO dispatcher.
 * GroupsObserver scrolls to that name once a delivered list contains it. GroupAdapter turns row
 * taps into onGroupClick calls on the listener it was given.
 */
package com.lorsaza.gphone.app2sd.group.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lorsaza.gphone.app2sd.R
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityTracker
import unnamed.AppBaseWindow
import unnamed.AppGroup
import unnamed.AppGroupsViewModel
import unnamed.CoroutineUtils2
import unnamed.InterstitialAdManager
import unnamed.MenuStateWriter
import unnamed.SavedStateFactory
import unnamed.ToolbarClickListener
import unnamed.UsageTracker
import unnamed.ViewUtils

/**
 * Lists the app groups; new groups are created and existing ones renamed through [onNameChanged].
 */
class ManageAppGroupsWnd : AppBaseWindow(), InterstitialAdManager.AdListener2,
    GroupNameDialog.GroupNameListener {

    val viewModel by viewModels<AppGroupsViewModel> { SavedStateFactory(this, false) }
    val recyclerView = CoroutineUtils2.wrapInDeferred {
        requireView<RecyclerView>(R.id.groups)
    }
    /**
     * This casts whatever adapter the RecyclerView holds. It only succeeds after onCreate has
     * assigned a GroupAdapter.
     */
    val adapter = CoroutineUtils2.wrapInDeferred {
        (recyclerView.value.adapter as GroupAdapter)
    }

    // Name of a saved group to scroll to once the updated list arrives.
    var pendingGroupName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.group_list)
        ShowTransparentNavigationBar(getView(R.id.root), null)
        SetSupportActionBar(R.id.toolbar)

        viewModel.groups.observe(this, Observer(GroupsObserver(this)))

        // Stays 0 unless a transparent navigation bar shows at the bottom. The same height then
        // pads the list and adds to the create button's margin. For example, a 48 px bar and a 16
        // px bottom margin give 64 px.
        val bottomInset = if (HasVisibleTransparentNavigationBarAtBottom()) {
            MenuStateWriter.getNavigationBarHeight(this)
        } else 0
        recyclerView.value.apply {
            setHasFixedSize(true)
            layoutManager = blLinearLayoutManager(1)
            if (bottomInset > 0) {
                ViewUtils.applyVerticalInsets(this, 0, bottomInset)
            }
            adapter = GroupAdapter(this@ManageAppGroupsWnd, GroupEditRequest(this@ManageAppGroupsWnd))
        }

        requireView<View>(R.id.create).apply {
            setOnClickListener(ToolbarClickListener(3, this@ManageAppGroupsWnd))
            if (bottomInset > 0) {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.setMargins(
                        params.leftMargin,
                        params.topMargin,
                        params.rightMargin,
                        params.bottomMargin + bottomInset
                    )
                    // Setting layoutParams again makes the view pick up the changed margin.
                    // Editing the params object alone does not request a new layout.
                    layoutParams = params
                }
            }
        }

        UsageTracker.trackEvent(this, "/ManageAppGroups")
    }

    override fun onDestroy() {
        // Untracking happens before super.onDestroy, while the window is still fully alive.
        ActivityTracker.getInstance().untrackActivity(this)
        super.onDestroy()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Tracking happens only when the count reports 1. Later resumes of the same window do not
        // track it again.
        if (GetResumeFragmentsCalledCount() == 1) {
            ActivityTracker.trackActivity(this)
        }
    }

    override fun onNameChanged(newName: String, originalName: String?, originalGroupId: Long) {
        // The name is set before the save starts. A groups update caused by the save then finds it
        // in GroupsObserver.
        pendingGroupName = newName
        lifecycleScope.launch(Dispatchers.IO) {
            saveGroup(originalName, newName, originalGroupId)
        }
    }

    // Without an original name a new group is inserted, otherwise the existing group is renamed.
    private suspend fun saveGroup(
        originalName: String?,
        newName: String,
        originalGroupId: Long
    ) {
        val appDb = MyAppsDb.getDatabase()
        val devDao = appDb.getDeviceDao()

        // A non-null original name means a rename. The group is looked up by originalGroupId, not
        // by name.
        if (originalName != null) {
            // singleOrNull gives null for zero or several matches. In that case the rename is
            // skipped without any update.
            val existing = devDao.filterItems(listOf(originalGroupId)).singleOrNull()
                ?: return
            // Only the name changes. groupId and userCreated are copied from the stored row.
            devDao.update(
                AppGroup(
                    existing.groupId,
                    newName,
                    existing.userCreated
                )
            )
        } else {
            devDao.insert(AppGroup(newName))
        }
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = ViewUtils.findView(itemView, R.id.name) as TextView
        val extraView: TextView = ViewUtils.findView(itemView, R.id.extra) as TextView
    }

    class GroupAdapter(
        context: Context,
        private val listener: OnGroupClickListener,
    ) : RecyclerView.Adapter<GroupViewHolder>(), View.OnClickListener {

        private val inflater = LayoutInflater.from(context)
        val groups = ArrayList<AppGroup>()

        init {
            // Stable ids come from getItemId, which uses each group's groupId.
            setHasStableIds(true)
        }

        /**
         * The tag is the holder stored in onCreateViewHolder. A holder with no bound position
         * yields NO_POSITION (-1), and getGroupAt(-1) returns null, so the tap is ignored.
         */
        override fun onClick(view: View) {
            ((view.tag ?: return) as GroupViewHolder)
                .getBindingAdapterPosition()
                .let(::getGroupAt)
                ?.let(listener::onGroupClick)
        }

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            // For an out-of-range position, the row keeps whatever name it showed before.
            getGroupAt(position)?.let { group ->
                holder.nameView.text = group.name
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            val view = inflater.inflate(R.layout.group_list_item, parent, false)
            return GroupViewHolder(view).apply {
                // The extra line is hidden on every row, so only the group name shows.
                extraView.isVisible = false
                view.tag = this
                view.setOnClickListener(this@GroupAdapter)
            }
        }

        /**
         * An out-of-range position maps to id 0.
         */
        override fun getItemId(position: Int): Long = getGroupAt(position)?.groupId ?: 0L

        /**
         * getOrNull returns null for any index outside the list, including negatives, instead of
         * throwing.
         */
        fun getGroupAt(position: Int): AppGroup? = groups.getOrNull(position)

        override fun getItemCount(): Int = groups.size

        fun interface OnGroupClickListener {
            fun onGroupClick(group: AppGroup)
        }
    }
}
