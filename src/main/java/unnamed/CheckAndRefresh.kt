/*
 * Holds a screen's group list and loads it with LoadGroupsTask on the main dispatcher, both at
 * creation and on each refresh. checkAndRefresh runs ReloadGroupsTask on IO only after
 * tryStartLoading succeeds.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupsViewModel : BaseDbViewModel("_group") {

	val groupsLiveData: MutableLiveData<List<AppGroup>> = MutableLiveData()

	init {
		viewModelScope.launch(
		Dispatchers.Main.immediate,
			block = LoadGroupsTask(this, null) as suspend CoroutineScope.() -> Unit
		)
	}

	companion object {
		@JvmStatic
		suspend fun checkAndRefresh(viewModel: GroupsViewModel): Boolean {
			// Returns false without reloading while another load holds the flag.
			if (!viewModel.tryStartLoading()) return false
			try {
				return withContext(
				Dispatchers.IO,
					ReloadGroupsTask(viewModel, null) as suspend CoroutineScope.() -> Boolean
				)
			} finally {
				// Runs even if the task throws, so a failed reload does not block later ones.
				viewModel.resetLoading()
			}
		}
	}

	override fun refresh() {
		viewModelScope.launch(
		Dispatchers.Main.immediate,
			block = LoadGroupsTask(this, null) as suspend CoroutineScope.() -> Unit
		)
	}
}
