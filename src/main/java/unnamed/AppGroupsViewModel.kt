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
	@JvmField
	val groups = MutableLiveData<List<AppGroup>>()
	val groupCache = MutableLongObjectMap<AppGroup>(6)
	val entries = ArrayList<CategoryEntry>()

	// Restored from the saved state; persisted in the preferences under "sgi" when enabled
	private var m_lActiveGroupId: Long by CommonUtils.createSavedStateProperty(h,
		if (persistent) PrefWnd.PrefsFragment.getPrefs(BaseApplication.getInstance() as CoreApp).getLong("sgi", -1L) else -1L,
		null
	)

	val apps = MutableLiveData<List<AppItem>>()

	@JvmField
	val repository = (BaseApplication.getInstance() as CoreApp).session

	@JvmField
	val usageByGroup = MutableLiveData<Map<Long, Int>>()

	@JvmField
	val reloader: DelayedAction<*> = DebouncedReload(50L, this)

	private val groupListener = SwitchObserver(this, 0)

	private val appListener = SwitchObserver(this, 1)

	private val statusListener = SwitchObserver(this, 2)

	/**
	 * observeForever is not tied to a lifecycle, so onCleared must remove these three observers or
	 * the preference store keeps this model alive.
	 */
	init {
		AppPreferences.filterIndex.observeForever(groupListener)
		AppPreferences.showSystemApps.observeForever(appListener)
		AppPreferences.showNonOpenableApps.observeForever(statusListener)
		// The first load starts on the main dispatcher without forcing a repository reset.
		viewModelScope.launch(AppDispatchers.main) {
			reloadIfNeeded(false, false)
		}
	}

	internal suspend fun reloadIfNeeded(force: Boolean, onGroupChange: Boolean): Boolean {
		// Only one reload runs at a time; a call made while one is running returns false and is
		// dropped, not queued.
		if (!super.tryStartLoading()) {
			return false
		}
		val app = BaseApplication.getInstance() as CoreApp
		// Wait for any build in progress so the reset never runs while the repository is still
		// building.
		if (force) {
			CoroutineUtils2.awaitBuildFinished(repository)
			repository.reset()
		}
		repository.AppListBuilder(app)
		val result = withContext(AppDispatchers.Default) {
			AppsOfGroupsReloadCoroutine(this@AppGroupsViewModel, app, force, onGroupChange)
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
				val app = BaseApplication.getInstance() as CoreApp
				val editor = PrefWnd.PrefsFragment.getPrefs(app).edit()
				editor.putLong("sgi", groupId)
				PreferenceUtils.apply(editor)
			}
			m_lActiveGroupId = groupId
			viewModelScope.launch(AppDispatchers.main) {
				reloadIfNeeded(false, true)
			}
		}
	}

	fun getActiveGroupId(): Long = m_lActiveGroupId

	override fun onCleared() {
		AppPreferences.filterIndex.removeObserver(groupListener)
		AppPreferences.showSystemApps.removeObserver(appListener)
		AppPreferences.showNonOpenableApps.removeObserver(statusListener)
		super.onCleared()
	}

	override fun refresh() {
		viewModelScope.launch(AppDispatchers.main) { reloadIfNeeded(false, false) }
	}

	private class DebouncedReload(
		delayMs: Long, owner: Any
	) : DelayedAction<Any>(delayMs, owner) {
		override fun onExecute(target: Any) {
			val vm = target as AppGroupsViewModel
			// Reloads as a group change, like setActiveGroupId.
			vm.viewModelScope.launch(AppDispatchers.main) { vm.reloadIfNeeded(false, true) }
		}
	}
}
