/*
 * An abstract fragment that shows the installed apps delivered by a shared AppGroupsViewModel as a
 * sortable list where rows can be selected. Each delivery of the view model's app list is sorted
 * on a background dispatcher and copied into `apps` under a lock, and the adapter reads that list.
 * A version counter drops sort results that arrive after newer data. Changes to the sort
 * preferences go through a debounced callback into `reloadApps`. Selection is kept as a set of
 * package names, which drives the checkboxes, the action-mode title with its summed size, and any
 * listeners, and it is saved and restored when the fragment is recreated.
 */
package com.lorsaza.gphone.app2sd.group.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.menu.MenuBuilder
import androidx.collection.mutableScatterSetOf
import androidx.core.view.MenuCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lorsaza.gphone.app2sd.R
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActionModeCallback
import unnamed.AppGroup
import unnamed.AppIconHolder
import unnamed.AppInfoEntry
import unnamed.AppItem
import unnamed.AppPreferences
import unnamed.BaseDetailFragment
import unnamed.CommonUtils
import unnamed.BaseApplication
import unnamed.CoreApp
import unnamed.CoroutineUtils
import unnamed.DelayedAction
import unnamed.DisplayUtil
import unnamed.AppGroupListFragment
import unnamed.FormatUtils
import unnamed.BaseDialogFragment3.FragmentShower
import unnamed.GroupAppListFragment
import unnamed.AppGroupsViewModel
import unnamed.InsetDividerItemDecoration
import unnamed.MenuStateWriter
import unnamed.PreferenceUtils
import unnamed.showProgressCoroutine
import unnamed.TextArrayDialogFragment
import unnamed.ViewPropertyFactory
import unnamed.ViewUtils

abstract class AppQuery : BaseDetailFragment() {
    companion object {
        /**
         * Both keys use the class name with a suffix, so they cannot collide with keys from other
         * classes written into the same Bundle.
         */
        private val SELECTED_STATE_KEY = AppQuery::class.java.name + ".s"
        private val ACTION_MODE_STATE_KEY = AppQuery::class.java.name + ".a"

        // Re-sorts the current list and replaces it; returns false if no sorting was needed or a
        // newer list arrived meanwhile
        suspend fun reloadApps(fragment: AppQuery): Boolean {
            // The version is read before sorting, so the check under the lock can tell whether the
            // observer in onViewCreated replaced the list while this sort ran.
            val version = fragment.appsVersion
            val filtered = fragment.sortAppsSuspend(fragment.apps, true)
            if (filtered != null) {
                // The lock on `apps` is the same one the observer holds while it swaps in a new
                // list, so the version check and the replacement happen together.
                synchronized(fragment.apps) {
                    if (version != fragment.appsVersion) return false
                    fragment.apps.clear()
                    fragment.apps.addAll(filtered)
                }
                return true
            }

            return false
        }

        @JvmStatic
        fun applySelectAll(fragment: AppQuery, selectAll: Boolean) {
            // Selecting all adds each current package name, and the set drops any repeats;
            // deselecting clears every package, including any no longer in the list.
            val selected = fragment.selectedPackages
            if (selectAll) {
                fragment.apps.forEach {
                    selected.add(it.packageName)
                }
            } else {
                selected.clear()
            }
            fragment.refreshSelection()
            // The full rebind is needed because checkbox states are only set in onBindViewHolder.
            fragment.adapter.notifyDataSetChanged()
        }
    }

    private val viewModel by activityViewModels<AppGroupsViewModel>()

    val m_tvEmpty: TextView by ViewPropertyFactory.bind(R.id.empty)

    val m_vProgress: ProgressBar by ViewPropertyFactory.bind(R.id.progress)

    val m_rv: RecyclerView by ViewPropertyFactory.bind(R.id.recycler)

    /**
     * The list the adapter reads. It is replaced only under its own lock, by the apps observer or
     * by reloadApps.
     */
    @JvmField
    val apps = ArrayList<AppItem>()
    /**
     * Selection is keyed by package name rather than position, so it survives re-sorting and list
     * reloads.
     */
    @JvmField
    val selectedPackages: MutableSet<String> = mutableScatterSetOf<String>().asMutableSet()
    @JvmField
    var actionMode: ActionMode? = null
    /**
     * Raised once when a delivery starts sorting and once when it replaces the list. Any sort that
     * began earlier then fails its version check. Example: deliveries A and B take versions 1 and
     * 2; A finishes late, sees 2 and is dropped; B stores its list and the version becomes 3.
     */
    @Volatile
    private var appsVersion = 0

    fun getSelectedPackages(): MutableSet<String> = selectedPackages

    fun getActionMode(): ActionMode? = actionMode

    /**
     * Checkboxes are hidden only when this fragment is a GroupAppListFragment. The adapter is lazy
     * because it needs a Context, which requireContext supplies only once the fragment is
     * attached.
     */
    val adapter by lazy {
        AppListAdapter(requireContext(), this !is GroupAppListFragment)
    }
    private val cacheHelper by lazy {
        AppIconHolder(this)
    }
    @JvmField
    var filterText: String? = null
    /**
     * One instance per sort mode is kept and reused; sortAppsSuspend sets reverseOrder on the
     * chosen one before each sort.
     */
    private val defaultSorter = DefaultSortComparator()
    private val totalSizeSorter = TotalSizeSortComparator()
    private val cacheSizeSorter = CacheSizeSortComparator()
    private val dataSizeSorter = DataSizeSortComparator()
    private val codeSizeSorter = CodeSizeSortComparator()
    private val updateTimeSorter = UpdateTimeSortComparator()
    private val installTimeSorter = InstallTimeSortComparator()
    private val labelSorter = LabelSortComparator()

    /**
     * Size and installer data come from the view model's repository. Callers treat a null result
     * as a size of 0 or an empty installer label.
     */
    fun getCacheInfo(packageName: String): AppInfoEntry? {
        return appsViewModel.repository.getInfo(packageName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.fragment_app_query,
            container,
            false,
        )
    }

    val cacheLoader: AppIconHolder
        get() = cacheHelper

    /**
     * Subclasses decide what a tap does. The adapter calls this for taps on a row and on its icon,
     * and the icon tap first starts action mode.
     */
    abstract fun onItemClicked(
        appItem: AppItem,
        anchor: View,
    )

    abstract fun onItemLongClicked(appItem: AppItem)

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Group dividers are turned on before inflating, so divider groups in the menu resource
        // are drawn as separated sections.
        MenuCompat.setGroupDividerEnabled(menu, true)
        menuInflater.inflate(R.menu.group, menu)
    }

    /**
     * The base class returns 0, meaning no extra menu.
     */
    open fun getExtraMenuResId(): Int {
        return 0
    }

    open fun onMenuPrepared(
        menu: MenuBuilder,
    ): Boolean {
        return false
    }

    /**
     * Builds the row text for the current sort mode, so the value shown matches the key being
     * sorted on. Modes 1, 2 and 3 prefix the formatted size with "c:", "a:" or "d:", and mode 0
     * shows the total size with no prefix.
     */
    fun getSortLabel(appItem: AppItem, ai: AppInfoEntry): String? {
        return when (AppPreferences.getSortMode()) {
            0 -> {
                CoroutineUtils.formatFileSize(ai.getTotalSize(AppPreferences.isShowAll))
            }

            1 -> {
                "c:" + CoroutineUtils.formatFileSize(ai.getCacheSize(AppPreferences.isShowAll))
            }

            2 -> {
                "a:" + CoroutineUtils.formatFileSize(
                    ai.getAppSize(
                        AppPreferences.isShowAll,
                        AppPreferences.ignoreTinyCache
                    )
                )
            }

            3 -> {
                "d:" + CoroutineUtils.formatFileSize(ai.getDataSize(AppPreferences.isShowAll))
            }

            5 -> {
                CommonUtils.formatTime(
                    requireContext(),
                    appItem.lastUpdateTime,
                    System.currentTimeMillis()
                )
            }

            6 -> {
                CommonUtils.formatTime(
                    requireContext(),
                    appItem.firstInstallTime,
                    System.currentTimeMillis()
                )
            }

            7 -> {
                ai.installerLabel
            }

            else -> {
                // Mode 4, the default order, and any unknown mode show the package name.
                appItem.packageName
            }
        }
    }

    // Returns null when the list needs no sorting (default order, not reversed, not forced)
    suspend fun sortAppsSuspend(apps: List<AppItem>, isManualRefresh: Boolean): List<AppItem>? {
        // The `!!` requires reverseSort to already hold a value when this runs.
        val sortMode = AppPreferences.getSortMode()
        val reverseSort = AppPreferences.reverseSort.getValue()!!
        // The background sort is skipped only when all three hold: default mode 4, no reverse, and
        // no manual refresh. For example, mode 4 with reverse on still sorts, since the default
        // comparator must be flipped.
        if (sortMode != 4 || reverseSort || isManualRefresh) {
            return withContext(Dispatchers.Default) {
                // The list is copied under its own lock, and the copy is sorted, so the caller's
                // list is never reordered while the adapter reads it.
                val list = synchronized(apps) { ArrayList(apps) }
                if (list.isNotEmpty()) {
                    // Mode numbers line up with getSortLabel: mode 0 sorts by getTotalSize and
                    // mode 2 by getAppSize, even though the comparator names suggest the opposite.
                    val sorter: SortComparator = when (sortMode) {
                        0 -> codeSizeSorter
                        1 -> cacheSizeSorter
                        2 -> totalSizeSorter
                        3 -> dataSizeSorter
                        4 -> defaultSorter
                        5 -> updateTimeSorter
                        6 -> installTimeSorter
                        7 -> labelSorter
                        else -> defaultSorter
                    }
                    // reverseOrder is set on the shared comparator right before sorting.
                    // Overlapping sorts in the same mode would share this flag.
                    sorter.reverseOrder = reverseSort
                    list.sortWith(sorter)
                }
                list
            }
        } else {
            return null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Without an attached activity no menu action can start screens or dialogs, so the item is
        // reported as not handled.
        val activity = this.activity ?: return false
        val menuId = item.itemId
        when {
            menuId == R.id.managegroup -> {
                activity.startActivity(Intent(activity, ManageAppGroupsWnd::class.java))
                return true
            }

            menuId == R.id.editapps -> {
                EditAppsOfGroupsWnd.Launcher.launch(activity)
                return true
            }

            menuId == R.id.sort -> {
                val fm = childFragmentManager
                // The "ghw" tag check stops a second sort dialog from opening on repeated taps.
                // The window-validity check skips showing it on an activity that IsWndInvalid
                // rejects.
                if (fm.findFragmentByTag("ghw") == null) {
                    this.activity?.apply {
                        if (!blBaseGgFrgWnd.IsWndInvalid(this)) {
                            FragmentShower.show(this@AppQuery, TextArrayDialogFragment(), fm, "ghw")
                        }
                    }
                }
                return true
            }

            menuId == R.id.reverse_sort -> {
                // The new value is the stored preference negated, not the menu item's own checked
                // state. It is written back and then pushed into AppPreferences.reverseSort, whose
                // observer in onViewCreated schedules a debounced re-sort.
                val checked = !PrefWnd.PrefsFragment.getPrefs(activity)
                    .getBoolean("reverse_sort", false)
                item.setChecked(checked)
                val prefs = PrefWnd.PrefsFragment.getPrefs(BaseApplication.getInstance()).edit()
                prefs.putBoolean("reverse_sort", checked)
                PreferenceUtils.apply(prefs)
                AppPreferences.reverseSort.setValueOrDispatch(checked, true)
                return true
            }

            menuId == R.id.refresh -> {
                // The refresh runs in lifecycleScope. New data arrives through the apps observer
                // rather than being returned here.
                lifecycleScope.launch {
                    appsViewModel.refresh()
                }
                return true
            }

            else -> {
                return false
            }
        }
    }

    open fun onCustomMenuItem(item: MenuItem) {
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Syncs the checkmark with the live reverse-sort value each time the menu is prepared.
        menu.findItem(R.id.reverse_sort).setChecked(AppPreferences.reverseSort.getValue()!!)
    }

    /**
     * Returns at once if action mode is already active, so callers such as setItemSelected can
     * call it on every change.
     */
    fun startActionMode() {
        if (actionMode != null) {
            return
        }
        // startSupportActionMode may return null, and then actionMode stays null and the title is
        // not set.
        actionMode = (requireActivity() as AppCompatActivity).let { appCompat ->
            appCompat.startSupportActionMode(ActionModeCallback(this))?.apply {
                updateActionTitle(this)
            }
        }
    }

    open fun onSelectionCleared() {
    }

    /** Called when the selection's action mode ends. */
    open fun hideFloatingButton() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The set is copied into an ArrayList because Bundle stores string lists. The action-mode
        // flag is written only when it is true, and a missing key reads back as false.
        val selectedPackages1 = ArrayList<String>(selectedPackages)
        outState.putStringArrayList(SELECTED_STATE_KEY, selectedPackages1)
        if (actionMode != null) {
            outState.putBoolean(ACTION_MODE_STATE_KEY, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Scans every group-membership entry for rows whose pkgId equals the item's id. Groups that
     * are missing from groupCache are skipped. A group appears once for each matching entry.
     */
    fun findGroupsOf(thisPkg: AppItem): ArrayList<AppGroup> {
        val result = ArrayList<AppGroup>()
        val groups = appsViewModel.entries
        groups.forEach { ag ->
            if (ag.pkgId == thisPkg.id) {
                // Membership entries only hold the group id, so the AppGroup object is looked up
                // in the view model's cache.
                val ag1 = appsViewModel.groupCache.get(ag.groupId)
                if (ag1 != null) {
                    result.add(ag1)
                }
            }
        }

        return result
    }

    val appsViewModel: AppGroupsViewModel
        get() = viewModel

    val selectedCount: Int
        get() = selectedPackages.size

    open fun onSelectionCountChanged(count: Int) {
    }

    /**
     * Pushes the selection size to the action mode, to the activity if it implements
     * SelectionCountListener, and to the subclass hook. The subclass hook runs even when the
     * fragment has no activity.
     */
    fun refreshSelection() {
        val oalt = this.activity
        val selected = selectedPackages
        if (oalt != null) {
            // invalidate() makes the action-mode callback prepare its menu again, so items that
            // depend on the count can update.
            actionMode?.apply {
                updateActionTitle(this)
                invalidate()
            }
            if (oalt is SelectionCountListener) {
                oalt.onCountChanged(selected.size)
            }
        }
        onSelectionCountChanged(selected.size)
    }

    /**
     * The title is the number of selected packages. The subtitle sums one size per selected
     * package, using the same size measure the current sort mode orders by, with total size for
     * any other mode.
     */
    fun updateActionTitle(actionMode: ActionMode) {
        actionMode.title = selectedPackages.size.toString()
        var selectedSize = 0L
        if (selectedPackages.isNotEmpty()) {
            val sortMode = AppPreferences.getSortMode()
            val showAll = AppPreferences.isShowAll
            val ignoreTinyCache = AppPreferences.ignoreTinyCache
            selectedPackages.forEach { pkg ->
                getCacheInfo(pkg)?.apply {
                    // Packages with no repository info add nothing, so the subtitle can undercount
                    // until their sizes are loaded.
                    selectedSize += when (sortMode) {
                        1 -> getCacheSize(showAll)
                        2 -> getAppSize(showAll, ignoreTinyCache)
                        3 -> getDataSize(showAll)
                        else -> getTotalSize(showAll)
                    }
                }
            }
        }
        // A negative sum shows the compute_size string instead of a formatted size. This happens
        // only when the reported sizes add up below zero.
        actionMode.subtitle = if (selectedSize < 0) {
            getString(R.string.compute_size)
        } else {
            CoroutineUtils.formatFileSize(selectedSize)
        }
    }

    interface SelectionCountListener {
        fun onCountChanged(count: Int)
    }

    /**
     * The base comparison orders by label ignoring case, then by package name, so two distinct
     * packages never compare equal.
     */
    abstract class SortComparator : Comparator<AppItem> {
        var reverseOrder = false

        override fun compare(a1: AppItem, a2: AppItem): Int {
            // Example: "alpha" and "Alpha" give 0 here, so their package names decide the order.
            var result = a1.label.compareTo(a2.label, ignoreCase = true)
            if (result == 0) {
                result = a1.packageName.compareTo(a2.packageName)
            }
            return applyOrder(result)
        }

        /**
         * Reverse order flips only non-zero results. An equal pair stays equal.
         */
        fun applyOrder(comparisonResult: Int): Int {
            var result = comparisonResult
            if (result == 0) {
                result = 0
            } else if (reverseOrder) {
                result = -result
            }
            return result
        }
    }

    class DefaultSortComparator : SortComparator() {
    }

    /**
     * Reads getAppSize, which is the measure sort mode 2 uses and labels with "a:".
     */
    inner class TotalSizeSortComparator : SortComparator() {
        override fun compare(a1: AppItem, a2: AppItem): Int {
            val showAll = AppPreferences.isShowAll
            val ignoreTinyCache = AppPreferences.ignoreTinyCache
            // Apps with no repository info count as size 0, so they sort after every app with a
            // positive size.
            val s1 = getCacheInfo(a1.packageName)?.getAppSize(showAll, ignoreTinyCache)
                ?: 0L
            val s2 = getCacheInfo(a2.packageName)?.getAppSize(showAll, ignoreTinyCache)
                ?: 0L
            // The arguments are swapped, so larger sizes come first unless reverse is set. Ties
            // fall back to the base label and package order, which also honours reverseOrder.
            val compProc = applyOrder(CommonUtils.compareLongs(s2, s1))
            return if (compProc == 0) {
                super.compare(a1, a2)
            } else {
                compProc
            }
        }
    }

    /**
     * Orders by cache size, largest first by default, with ties broken by label.
     */
    inner class CacheSizeSortComparator : SortComparator() {
        override fun compare(a1: AppItem, a2: AppItem): Int {
            val showAll = AppPreferences.isShowAll
            val s1 = getCacheInfo(a1.packageName)?.getCacheSize(showAll)
                ?: 0L
            val s2 = getCacheInfo(a2.packageName)?.getCacheSize(showAll)
                ?: 0L
            val compProc = applyOrder(CommonUtils.compareLongs(s2, s1))
            return if (compProc == 0) {
                super.compare(a1, a2)
            } else {
                compProc
            }
        }
    }

    /**
     * Orders by data size, largest first by default, with ties broken by label.
     */
    inner class DataSizeSortComparator : SortComparator() {
        override fun compare(a1: AppItem, a2: AppItem): Int {
            val showAll = AppPreferences.isShowAll
            val s1 = getCacheInfo(a1.packageName)?.getDataSize(showAll)
                ?: 0L
            val s2 = getCacheInfo(a2.packageName)?.getDataSize(showAll)
                ?: 0L
            val compProc = applyOrder(CommonUtils.compareLongs(s2, s1))
            return if (compProc == 0) {
                super.compare(a1, a2)
            } else {
                compProc
            }
        }
    }

    /**
     * Reads getTotalSize, which is the measure sort mode 0 uses and shows without a prefix.
     */
    inner class CodeSizeSortComparator : SortComparator() {
        override fun compare(a1: AppItem, a2: AppItem): Int {
            val showAll = AppPreferences.isShowAll
            val s1 = getCacheInfo(a1.packageName)?.getTotalSize(showAll)
                ?: 0L
            val s2 = getCacheInfo(a2.packageName)?.getTotalSize(showAll)
                ?: 0L
            val compProc = applyOrder(CommonUtils.compareLongs(s2, s1))
            return if (compProc == 0) {
                super.compare(a1, a2)
            } else {
                compProc
            }
        }
    }

    /**
     * Most recently updated apps come first unless reverse is set. Equal times fall back to label
     * order.
     */
    class UpdateTimeSortComparator : SortComparator() {
        override fun compare(a1: AppItem, a2: AppItem): Int {
            val compProc = applyOrder(CommonUtils.compareLongs(a2.lastUpdateTime, a1.lastUpdateTime))
            return if (compProc == 0) {
                return super.compare(a1, a2)
            } else {
                compProc
            }
        }
    }

    /**
     * Most recently installed apps come first unless reverse is set. Equal times fall back to
     * label order.
     */
    class InstallTimeSortComparator : SortComparator() {
        override fun compare(a1: AppItem, a2: AppItem): Int {
            val compProc = applyOrder(CommonUtils.compareLongs(a2.firstInstallTime, a1.firstInstallTime))
            return if (compProc == 0) {
                return super.compare(a1, a2)
            } else {
                compProc
            }
        }
    }

    /**
     * Apps with no repository info compare as an empty installer label.
     */
    inner class LabelSortComparator : SortComparator() {
        override fun compare(a1: AppItem, a2: AppItem): Int {
            val s1 = getCacheInfo(a1.packageName)?.installerLabel ?: ""
            val s2 = getCacheInfo(a2.packageName)?.installerLabel ?: ""
            // The strings are compared with the arguments swapped and case ignored, so without
            // reverse the installer labels run from Z to A.
            val s = applyOrder(s2.compareTo(s1, true))
            return if (s == 0) {
                super.compare(a1, a2)
            } else {
                s
            }
        }
    }

    open fun onPostResume() {
    }

    /**
     * Reloads two display preferences each time the fragment resumes. It assigns to AppPreferences
     * only when a value differs, and getSortLabel, updateActionTitle and the comparators all read
     * those values.
     */
    override fun onResume() {
        super.onResume()
        val ctx = requireContext()
        // vb is reused for both preferences.
        var vb = PrefWnd.isCountExternalSize(ctx)
        if (vb != AppPreferences.isShowAll) {
            AppPreferences.isShowAll = vb
        }

        vb = PrefWnd.PrefsFragment.getPrefs(ctx).getBoolean("ignore_tiny_cache2", true)
        if (vb != AppPreferences.ignoreTinyCache) {
            AppPreferences.ignoreTinyCache = vb
        }

        // Icon loading is paused in onStop and on scroll, and it restarts here.
        cacheLoader.resume()
    }

    override fun onStop() {
        // Icon loading is paused before super.onStop runs.
        cacheLoader.pause()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ctx1 = requireContext()
        // setHasFixedSize tells RecyclerView that content changes do not alter its own size.
        m_rv.apply {
            setHasFixedSize(true)
            layoutManager = blLinearLayoutManager(RecyclerView.VERTICAL)
            // Only AppGroupListFragment gets the divider. Its left inset is the icon size plus
            // 56dp, so the line starts after the icon column.
            if (this@AppQuery is AppGroupListFragment) {
                addItemDecoration(
                    InsetDividerItemDecoration(
                        ctx1, RecyclerView.VERTICAL,
                        (resources.getDimension(R.dimen.ggf_icon_wh) +
                                DisplayUtil.dpToPx(56f)).toInt(),
                        0
                    ).apply {
                        reverseLayout = true
                    }
                )
            }
            adapter = this@AppQuery.adapter
            // Icon loading pauses while the list scrolls and resumes at state 0,
            // SCROLL_STATE_IDLE. It resumes only if the fragment is RESUMED, so scrolling after
            // onStop does not undo that pause.
            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(rv1: RecyclerView, scrollState: Int) {
                    if (scrollState == 0) {
                        if (this@AppQuery.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            cacheLoader.resume()
                        }
                    } else {
                        cacheLoader.pause()
                    }
                }
            })
        }
        // The list stays invisible with the progress bar shown until the first app list is
        // delivered and stored.
        m_rv.visibility = View.INVISIBLE
        m_tvEmpty.visibility = View.GONE
        m_vProgress.visibility = View.VISIBLE

        activity?.apply {
            // For a blBaseGgFrgWnd the padding depends on a visible transparent bottom navigation
            // bar; for other activities MenuStateWriter.isDark decides.
            val needPadding = if (this is blBaseGgFrgWnd) {
                this.HasVisibleTransparentNavigationBarAtBottom()
            } else {
                MenuStateWriter.isDark(this)
            }
            if (needPadding) {
                val padding = MenuStateWriter.padding(this)
                ViewUtils.setPadding(m_rv, 0, padding)
            }
        }

        // Action mode is restarted before the packages are restored. refreshSelection then
        // corrects its title, which at first showed 0.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(ACTION_MODE_STATE_KEY)) {
                startActionMode()
            }
            savedInstanceState.getStringArrayList(SELECTED_STATE_KEY)?.apply {
                if (isNotEmpty()) {
                    selectedPackages.addAll(this)
                    refreshSelection()
                }
            }
        }

        // The list is disabled while the view model reports that it is loading.
        appsViewModel.loadingState.observe(viewLifecycleOwner) {
            m_vProgress.visibility = if (it) {
                View.VISIBLE
            } else {
                View.GONE
            }
            m_rv.isEnabled = !it
        }
        // Each launch runs on the main thread through lifecycleScope, so ++appsVersion here does
        // not race with other deliveries.
        appsViewModel.apps.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                // Each delivery takes a new version, so an older sort finishing late is dropped.
                val version = ++appsVersion
                // A null result means no sort was needed, so the delivered list is used in its own
                // order.
                val sorted = sortAppsSuspend(it, false) ?: it
                if (version != appsVersion) return@launch
                synchronized(apps) {
                    apps.clear()
                    apps.addAll(sorted)
                    // This second increment makes a reloadApps call that started before this
                    // replacement return false instead of overwriting the new data.
                    appsVersion++
                }
                adapter.notifyDataSetChanged()
                m_rv.visibility = View.VISIBLE
                // The empty message is shown only after a delivery with no apps, never while the
                // first load is pending.
                m_tvEmpty.visibility = if (apps.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        // Changes to the mode or the reverse flag both schedule the same callback, so a burst of
        // changes leads to a single re-sort.
        val fsl1 = DebouncedSortCallback(this)
        AppPreferences.sortMode.observe(viewLifecycleOwner) {
            fsl1.schedule()
        }
        AppPreferences.reverseSort.observe(viewLifecycleOwner) {
            fsl1.schedule()
        }
    }

    /**
     * Views are found once per holder. onCreateViewHolder checks that icon and checkBox are
     * non-null before wiring listeners to them.
     */
    class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = ViewUtils.findView<ImageView>(view, R.id.icon)
        val label = ViewUtils.findView<TextView>(view, R.id.label)
        val extra1 = ViewUtils.findView<TextView>(view, R.id.cache)
        val extra2 = ViewUtils.findView<TextView>(view, R.id.total)
        val checkBox = ViewUtils.findView<CheckBox>(view, R.id.checkbox)
    }

    /**
     * Subclasses fill the two extra text views of each row, for example with getSortLabel.
     */
    abstract fun bindExtraInfo(item: AppItem, toptv: TextView, bottomtv: TextView)

    inner class AppListAdapter(
        ctx: Context,
        private val showCheckBoxes: Boolean
    ) : RecyclerView.Adapter<AppViewHolder>(),
        View.OnClickListener,
        View.OnLongClickListener,
        CompoundButton.OnCheckedChangeListener {
        private val inflater = LayoutInflater.from(ctx)
        private val packageManager = ctx.packageManager
        // Set while onBindViewHolder writes checked states, so onCheckedChanged ignores changes
        // made by the code instead of the user.
        private var suppressCallbacks = false

        init {
            // Stable ids come from AppItem.id, which lets RecyclerView keep views matched to items
            // across notifyDataSetChanged.
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            return AppViewHolder(inflater.inflate(R.layout.item_app, parent, false)).apply {
                itemView.setOnClickListener(this@AppListAdapter)
                itemView.setOnLongClickListener(this@AppListAdapter)
                ViewUtils.requireNonNull(icon)
                icon.setOnClickListener(this@AppListAdapter)
                ViewUtils.requireNonNull(checkBox)
                checkBox.setOnCheckedChangeListener(this@AppListAdapter)
                // One listener instance, the adapter, serves clicks, long clicks and checkbox
                // changes for every row.
                checkBox.visibility = if (showCheckBoxes) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            getItem(position)?.apply {
                cacheLoader.loadIcon(packageName, holder.icon, packageManager)
                // Apps without the system flag, and system apps that have been updated, count as
                // important and are passed to decorateLabel along with the system flag.
                val isImportant = (flags and ApplicationInfo.FLAG_SYSTEM) == 0 || (flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
                val isSystem = (flags and ApplicationInfo.FLAG_SYSTEM) != 0
                val dl = AppInfoEntry.decorateLabel(label, isImportant, isSystem)
                holder.label.text = dl
                this@AppQuery.bindExtraInfo(this, holder.extra1, holder.extra2)
                // The row view is checked too when it implements Checkable, so its own highlight
                // matches the checkbox.
                val Selected = selectedPackages.contains(packageName)
                // Keep the checkbox listener from treating this as a user change
                suppressCallbacks = true
                val iv = holder.itemView
                if (iv is Checkable) {
                    iv.isChecked = Selected
                }
                holder.checkBox.isChecked = Selected
                suppressCallbacks = false
            }
        }

        override fun getItemCount(): Int {
            return apps.size
        }

        override fun getItemId(position: Int): Long {
            // Positions out of range give id 0.
            return getItem(position)?.id ?: 0
        }

        override fun onClick(v: View) {
            getItemFromView(v)?.apply {
                // Tapping the icon starts action mode and then still passes the item to
                // onItemClicked.
                if (v.id == R.id.icon) {
                    startActionMode()
                }
                this@AppQuery.onItemClicked(this, v)
            }
        }

        override fun onLongClick(v: View): Boolean {
            return getItemFromView(v)?.let {
                this@AppQuery.onItemLongClicked(it)
                true
            } ?: false
        }

        private fun getItemFromView(v: View): AppItem? {
            // A view that is no longer bound gives -1 (NO_POSITION), which maps to null here, so
            // the event is ignored.
            val position = m_rv.findContainingViewHolder(v)?.bindingAdapterPosition ?: -1
            return if (position >= 0) {
                getItem(position)
            } else {
                null
            }
        }

        private fun getItem(position: Int): AppItem? {
            // Bounds are checked against the live list, so a position from before the list was
            // replaced cannot throw.
            return if (position >= 0 && position < apps.size) {
                apps[position]
            } else {
                null
            }
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Checkbox changes made by onBindViewHolder stop here, which prevents setItemSelected
            // from rebinding again in a loop.
            if (suppressCallbacks) {
                return
            }
            getItemFromView(buttonView)?.apply {
                this@AppQuery.setItemSelected(this, isChecked)
            }
        }
    }

    /**
     * Updates the selection set, refreshes the count displays and rebinds all rows. It then ends
     * action mode when nothing is left selected, or starts it, which does nothing if it is already
     * active.
     */
    fun setItemSelected(appItem: AppItem, isChecked: Boolean) {
        val selected = selectedPackages
        val pkg = appItem.packageName
        if (isChecked) {
            selected.add(pkg)
        } else {
            selected.remove(pkg)
        }
        refreshSelection()
        adapter.notifyDataSetChanged()
        // finish() is called only when action mode exists.
        if (selectedPackages.size == 0) {
            actionMode?.finish()
        } else {
            startActionMode()
        }
    }

    // Debounces sort option changes and re-sorts the list once they settle
    inner class DebouncedSortCallback(
        target: AppQuery,
    ) : DelayedAction<AppQuery>(100L, target) {
        /**
         * Runs once the debounce settles. With an empty list there is nothing to sort, so no
         * progress dialog is shown and no rebind happens.
         */
        override fun onExecute(target: AppQuery) {
            this@AppQuery.lifecycleScope.launch {
                val complete = if (apps.isEmpty()) {
                    false
                } else {
                    val msg = getString(R.string.sorting_apps)
                    // The re-sort runs inside showProgressCoroutine with the sorting_apps message,
                    // and its result decides whether the adapter is refreshed.
                    showProgressCoroutine(this@AppQuery, null, msg) {
                        reloadApps(this@AppQuery)
                    }
                }
                // When reloadApps returns false, either a newer delivery won or nothing changed,
                // and the adapter is not refreshed.
                if (complete) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
