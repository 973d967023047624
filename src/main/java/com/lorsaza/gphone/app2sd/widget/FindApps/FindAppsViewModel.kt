/*
 * Keeps a filtered app list and a group list for a find-apps screen and refreshes them when the
 * preferences change. Init claims the refresh flag to schedule a first refresh, then collects the
 * prefs flow. While a refresh is marked, each emission shows loading, waits for the running job
 * and posts a debounced refresh task. fetchData opens the database and reloads groups. It rebuilds
 * allApps only when the type or group id changed, then filters by label, or also by package name
 * when the filter starts with a dot.
 */
package com.lorsaza.gphone.app2sd.widget.FindApps

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AllAppsLoader
import unnamed.AppListBuilder
import unnamed.AppGroup
import unnamed.AppInfoEntry
import unnamed.BaseApplication
import unnamed.CalcPkgSizeV2Loader
import unnamed.CoreApp
import unnamed.CoroutineUtils2
import unnamed.LoadGroupsAction
import unnamed.LocaleHelper
import unnamed.MainHandler
import unnamed.RefreshViewModel
import unnamed.calcCacheForAllApps
import unnamed.StringSearchKt.containsString

class FindAppsViewModel: RefreshViewModel() {
    private val settings = (BaseApplication.getInstance() as CoreApp).session
    /**
     * Prefs applied by the last fetch that got past database init. While null, the next fetch
     * rebuilds allApps.
     */
    private var lastState: FindAppsPrefs.Prefs? = null
    private var allApps: List<AppInfoEntry> = emptyList()
    private val filteredApps = MutableLiveData<List<AppInfoEntry>>(allApps)
    private val categories = MutableLiveData<List<AppGroup>>()

    /**
     * Lists of [AppGroup]s
     */
    fun getCategories() : MutableLiveData<List<AppGroup>> {
        return categories
    }

    init {
        // compareAndSet schedules a refresh only if none is already marked as running.
        if (refreshing.compareAndSet(false, true)) {
            scheduleRefresh()
        }
        viewModelScope.launch(Dispatchers.Main) {
            FindAppsPrefs.prefsFlow.collect {
                if (refreshing.get()) {
                    // Show loading related UI immediately
                    loadingState.value = true
                    // launchRefresh drops a refresh while a fetch runs: this one waits for it to end
                    refreshJob?.join()

                    // Debounce real data refresh
                    MainHandler.handler.removeCallbacks(refreshTask)
                    // Removing the pending task before re-posting it with an 80 ms delay turns a
                    // burst of prefs changes into one refresh.
                    MainHandler.handler.postDelayed(refreshTask, 80L)
                }
            }
        }
    }

    /**
     * Lists of [AppInfoEntry]s
     */
    fun getApps() : MutableLiveData<List<AppInfoEntry>> {
        return filteredApps
    }

    override suspend fun fetchData(isForce: Boolean) {
        val prefs = FindAppsPrefs.GetPrefs()
        val lastPrefs = lastState
        if (isForce) {
            // A forced fetch waits for the build to finish, then resets the settings before asking
            // them for the builder result.
            CoroutineUtils2.awaitBuildFinished(settings)
            settings.reset()
        }
        val testParams = settings.AppListBuilder(repository)
        val moveEnabled = testParams.first
        val swapEnabled = testParams.second
        calcCacheForAllApps(repository, isForce, true)
        CalcPkgSizeV2Loader.start()
        val database = withContext(Dispatchers.IO) {
            val initDbJob = MyAppsDb.startInitAsync()
            if (!initDbJob.await()) {
                null
            } else {
                MyAppsDb.getDatabase()
            }
        }
        // If database init fails, the lists and lastState stay as they were.
        if (database == null) {
            return
        }
        categories.value = withContext(Dispatchers.IO, LoadGroupsAction(database, null) as suspend CoroutineScope.() -> List<AppGroup>)
        // A changed type or group id rebuilds the full list. Only type 0 loads apps, so any other
        // type leaves allApps empty.
        if (lastPrefs == null || lastPrefs.type != prefs.type ||
                lastPrefs.appGroupId != prefs.appGroupId) {
            val newAllApps = mutableListOf<AppInfoEntry>()
            if (prefs.type == 0) {
                withContext(Dispatchers.IO) { AllAppsLoader(database, prefs.appGroupId, this@FindAppsViewModel, newAllApps) }
            }
            allApps = newAllApps
        } else if (lastPrefs.filter == prefs.filter) {
            // Nothing change
            lastState = prefs
            // Type, group and filter are all unchanged, so the current filtered list is still
            // valid.
            return
        }
        val locale = LocaleHelper.getAppLocale()
        val filterLower = prefs.filter.lowercase(locale)
        when {
            filterLower.isEmpty() -> {
                // Kotlin's != compares list contents, so observers are not notified again for an
                // equal list.
                if (filteredApps.value != allApps) {
                    filteredApps.value = allApps
                }
            }
            else -> {
                val newList = withContext(Dispatchers.IO) {
                    val result = mutableListOf<AppInfoEntry>()

                    // Match package name if filter starts with '.'
                    val useFullName: Boolean
                    val filter: String
                    // For example, ".com" gives filter "com" and also checks package names. A lone
                    // "." stays "." as the filter.
                    if (filterLower.isNotEmpty() && filterLower[0].equals('.', ignoreCase = false)) {
                        useFullName = true
                        filter = if (filterLower.length == 1) {
                            filterLower
                        } else {
                            filterLower.substring(1)
                        }
                    } else {
                        useFullName = false
                        filter = filterLower
                    }
                    allApps.forEach {
                        if (containsString(it.label.lowercase(locale), filter)) {
                            result.add(it)
                        } else if (useFullName && containsString(it.packageName.lowercase(locale), filter)) {
                            result.add(it)
                        }
                    }
                    result
                }
                filteredApps.value = newList
            }
        }
        // Stored so the next fetch can tell which prefs changed.
        lastState = prefs
    }
}
