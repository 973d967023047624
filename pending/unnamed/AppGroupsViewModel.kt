package unnamed

import androidx.collection.MutableLongObjectMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList

/**
 * ViewModel for app groups data. Holds groups, apps and group usage counts.
 */
class AppGroupsViewModel(
    private val persistent: Boolean, h: SavedStateHandle
) : BaseDbViewModel(
    "_pkg", "_group", "_pkg_group"
) {
	val groups = MutableLiveData<List<AppGroup>>()
	val groupCache = MutableLongObjectMap<AppGroup>(6)
	val entries = ArrayList<Any>()

	// Restored from the saved state; persisted in the preferences under "sgi" when enabled
	private var m_lActiveGroupId: Long by h.createSavedStateProperty(
		if (persistent) PrefWnd.getPrefs(BaseApplication.getInstance() as App).getLong("sgi", -1L) else -1L,
		null
	)

	val apps = MutableLiveData<List<AppItem>>()

	val repository = (BaseApplication.getInstance() as App).getSession()

	val usageByGroup = MutableLiveData<Map<Long, Int>>()

	private val reloader = DebouncedReload(50L, this)

	private val groupListener = SwitchObserver(this, 0)

	private val appListener = SwitchObserver(this, 1)

	private val statusListener = SwitchObserver(this, 2)

	private val appStore = AppPreferences

	/**
	 * observeForever is not tied to a lifecycle, so onCleared must remove these three observers or
	 * the preference store keeps this model alive.
	 */
	init {
		appStore.filterIndex.observeForever(groupListener)
		appStore.showSystemApps.observeForever(appListener)
		appStore.showNonOpenableApps.observeForever(statusListener)
		// The first load runs on the IO dispatcher without forcing a repository reset.
		viewModelScope.launch(AppDispatchers.IO) {
			reloadIfNeeded(false, false)
		}
	}

	private suspend fun reloadIfNeeded(force: Boolean, onGroupChange: Boolean): Boolean {
		// Only one reload runs at a time; a call made while one is running returns false and is
		// dropped, not queued.
		if (!super.tryStartLoading()) {
			return false
		}
		val app = BaseApplication.getInstance() as App
		// Wait for any build in progress so the reset never runs while the repository is still
		// building.
		if (force) {
			CoroutineUtils2.awaitBuildFinished(repository)
			repository.reset()
		}
		CoroutineUtils2.runWithContext(repository, app)
		val result = withContext(AppDispatchers.Default) {
			appsOfGroupsReloadCoroutine(this@AppGroupsViewModel, app, force, onGroupChange)
		}
		super.resetLoading()
		return result
	}

	/** Returns current groups list, filtered to exclude group id <= 0 if includeDefault is false. */
	fun getGroups(includeDefault: Boolean): List<AppGroup> {
		val all = groups.value ?: return emptyList()
		return if (includeDefault) all else all.filter { it.groupId > 0 }
	}

	/** Sets the active group and persists its ID when enabled. Reloads apps if the group changed or no apps are loaded yet. */
	fun setActiveGroupId(groupId: Long) {
		// With no apps loaded yet, even an unchanged group id triggers a load.
		if (apps.value == null || getActiveGroupId() != groupId) {
			// The id is written to "sgi" before the reload so it is restored on the next start.
			if (persistent) {
				val app = BaseApplication.getInstance() as App
				val editor = PrefWnd.getPrefs(app).edit()
				editor.putLong("sgi", groupId)
				PreferenceUtils.saveEditor(editor)
			}
			m_lActiveGroupId = groupId
			viewModelScope.launch(AppDispatchers.IO) {
				reloadIfNeeded(false, true)
			}
		}
	}

	fun getActiveGroupId(): Long = m_lActiveGroupId

	override fun onCleared() {
		appStore.filterIndex.removeObserver(groupListener)
		appStore.showSystemApps.removeObserver(appListener)
		appStore.showNonOpenableApps.removeObserver(statusListener)
		super.onCleared()
	}

	override fun refresh() {
		viewModelScope.launch(AppDispatchers.IO) { reloadIfNeeded(false, false) }
	}

	private class DebouncedReload(
		delayMs: Long, owner: Any
	) : DelayedAction(delayMs, owner) {
		override fun onExecute(target: Any) {
			val vm = target as AppGroupsViewModel
			// Reloads as a group change, like setActiveGroupId.
			vm.viewModelScope.launch(AppDispatchers.IO) { vm.reloadIfNeeded(false, true) }
		}
	}
}
