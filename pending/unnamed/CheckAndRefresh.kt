package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupsViewModel : KeyedViewModel("_group") {

	val groupsLiveData: MutableLiveData<List<AppGroup>> = MutableLiveData()

	init {
		// The first load starts at construction, and refresh() launches the same task again.
		viewModelScope.launch(
			exh.躩,
			block = LoadGroupsTask(this, null) as suspend CoroutineScope.() -> Unit
		)
	}

	companion object {
		@JvmStatic
		suspend fun checkAndRefresh(viewModel: GroupsViewModel): Boolean {
			// When a load is already running, return false without reloading.
			if (!viewModel.tryStartLoading()) return false
			val result = withContext(
				exh.纊,
				ReloadGroupsTask(viewModel, null) as suspend CoroutineScope.() -> Boolean
			)
			viewModel.resetLoading()
			return result
		}
	}

	override fun refresh() {
		viewModelScope.launch(
			exh.躩,
			block = LoadGroupsTask(this, null) as suspend CoroutineScope.() -> Unit
		)
	}
}
