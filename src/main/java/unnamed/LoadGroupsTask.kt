package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The load that GroupsViewModel starts when it is made and on each refresh: reloads the groups
 * through checkAndRefresh, which skips the work while another load runs.
 */
class LoadGroupsTask(private val viewModel: GroupsViewModel,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GroupsViewModel.checkAndRefresh(viewModel)
    }
}
