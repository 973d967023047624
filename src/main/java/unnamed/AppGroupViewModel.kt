/*
 * Keeps the group list in LiveData plus three caches (all packages, unused packages, group-package
 * refs). LoadGroupsCoroutine reads all of them in one database transaction on IO, copies them into
 * the caches on Main, then sets loaded. reloadPkgs wraps a load in tryStartLoading and
 * resetLoading. getSortedPkgs calls awaitLoadingFinished before serving a cache directly or
 * filtering copies of it on IO.
 */
package unnamed

import androidx.collection.ArraySet
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppGroupViewModel : BaseDbViewModel(
    "_pkg", "_group", "_pkg_group"
) {
    companion object {
        private class LoadGroupsCoroutine(
            private val vm: AppGroupViewModel,
            private val app: CoreApp,
        ) {
            /**
             * Any exception gives false and leaves the caches and loaded as they were. loaded is
             * set only after the Main update, so a reader that sees it true finds the caches
             * filled.
             */
            suspend fun execute(): Boolean {
                return try {
                    val appDb = MyAppsDb.getDatabase()

                    // Read data in transaction
                    val (groups, groupPkgRefs, allPkgs, ungroupedPkgs) = withContext(Dispatchers.IO) {
                        // Groups, refs and packages are all read in one transaction, so they
                        // reflect the same database state, and the UnusedAppsFinder work in
                        // getUngroupedPkgs holds that transaction open.
                        appDb.runInTransaction(Callable {
                            val groups = FlowUtils.loadAppGroups(appDb)
                            val groupPkgRefs = appDb.getAppSizeDao().getAll()
                            val allPkgs = FlowUtils.loadAppPkgs(appDb)
                            val ungroupedPkgs = vm.getUngroupedPkgs(app, groupPkgRefs, allPkgs)
                            LoadResult(groups, groupPkgRefs, allPkgs, ungroupedPkgs)
                        })
                    }

                    // Update UI and caches on the main dispatcher
                    withContext(Dispatchers.Main.immediate) {
                        vm.groupsLiveData.value = groups

                        // Clearing and refilling keeps the same list objects. The lists that
                        // getSortedPkgs returns for -1 and -2 are these objects, so they change on
                        // the next reload.
                        vm.groupPkgRefs.clear()
                        vm.groupPkgRefs.addAll(groupPkgRefs)

                        vm.allPkgs.clear()
                        vm.allPkgs.addAll(allPkgs)

                        vm.ungroupedPkgs.clear()
                        vm.ungroupedPkgs.addAll(ungroupedPkgs)
                    }
                    vm.loaded.set(true)

                    true
                } catch (e: Exception) {
                    false
                }
            }

            /**
             * The field order matches the destructuring of the transaction result.
             */
            private data class LoadResult(
                val groups: List<AppGroup>,
                val groupPkgRefs: List<CategoryEntry>,
                val allPkgs: List<AppItem>,
                val ungroupedPkgs: List<AppItem>,
            )
        }

        /**
         * Returns false without loading when tryStartLoading returns false. The finally calls
         * resetLoading even on an exception or cancellation.
         */
        suspend fun reloadPkgs(vm: AppGroupViewModel): Boolean {
            if (!vm.tryStartLoading()) return false

            val app = BaseApplication.getInstance() as CoreApp
            try {
                return withContext(Dispatchers.Default) {
                    LoadGroupsCoroutine(vm, app).execute()
                }
            } finally {
                vm.resetLoading()
            }
        }
    }

    @JvmField
    val groupsLiveData: MutableLiveData<List<AppGroup>> = MutableLiveData<List<AppGroup>>()

    /** Set once the groups have been loaded. */
    @JvmField
    val loaded = AtomicBoolean()

    /**
     * These are written only inside the Main.immediate block and read by getSortedPkgs on Main.
     */
    internal val allPkgs = ArrayList<AppItem>()
    internal val ungroupedPkgs = ArrayList<AppItem>()
    internal val groupPkgRefs = ArrayList<CategoryEntry>()

    /**
     * Group -2: the packages that UnusedAppsFinder reports as not used lately, in allPkgs order,
     * as the other loaders of group -2 fill it.
     */
    fun getUngroupedPkgs(app: CoreApp, groupPkgRefs: List<CategoryEntry>, allPkgs: List<AppItem>): List<AppItem> {
        val unused = UnusedAppsFinder.findUnusedPackages(app)
        return allPkgs.filter { it.packageName in unused }
    }

    fun getGroupAt(index: Int): AppGroup? {
        val groups = groupsLiveData.value
        // Returns null instead of throwing when no groups are loaded or the index is out of range.
        return if (groups == null || index < 0 || index >= groups.size) {
            null
        } else {
            groups[index]
        }
    }

    /**
     * -1 gives every package and -2 the unused ones. Any other id gives the packages referenced
     * by that group, in allPkgs order.
     */
    suspend fun getSortedPkgs(groupId: Long): List<AppItem> {
        return withContext(Dispatchers.Main) {
            awaitLoadingFinished()
            if (groupId == -1L) {
                // return main dispatcher cache
                allPkgs
            } else if (groupId == -2L) {
                // return main dispatcher cache
                ungroupedPkgs
            } else {
                // switch to Dispatchers.IO for heavy work, then back to Main when awaited
                val refsSnapshot = ArrayList(groupPkgRefs)
                val allSnapshot = ArrayList(allPkgs)
                val items = withContext(Dispatchers.IO) {
                    // find out pkgs in this group
                    val pkgs = ArraySet<Long>()
                    for (ref in refsSnapshot) {
                        if (ref.groupId != groupId) continue
                        pkgs.add(ref.pkgId)
                    }
                    // filter out pkgs
                    allSnapshot.filter { item ->
                        pkgs.contains(item.id)
                    }
                }
                items
            }
        }
    }

    fun indexOfGroup(groupId: Long): Int {
        // Returns -1 when no groups are loaded or no group has that id.
        val groups = groupsLiveData.value ?: return -1
        for ((i, g) in groups.withIndex()) {
            if (groupId == g.groupId) return i
        }
        return -1
    }

    fun loadGroups() {
        // Runs ReLoadJob in viewModelScope, so it is cancelled together with the ViewModel.
        viewModelScope.launch(Dispatchers.Main) {
            ReLoadJob(this@AppGroupViewModel).run(this)
        }
    }

    override fun refresh() {
        loadGroups()
    }
}
