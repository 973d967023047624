/*
 * Waits until the model has finished loading, then refreshes it unless the given scope was
 * cancelled during the wait.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class ReloadCoroutine(
    private val model: AppGroupsViewModel
) {
    suspend fun invokeSuspend(coroutineScope: CoroutineScope) {
        model.awaitLoadingFinished()
        if (coroutineScope.isActive) {
            model.refresh()
        }
    }
}
