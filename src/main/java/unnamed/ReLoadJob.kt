/*
 * Waits until the view model finishes loading, then reloads its packages only if the scope is
 * still active.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class ReLoadJob(private val viewModel: AppGroupViewModel) {
    suspend fun run(scope: CoroutineScope) {
        viewModel.awaitLoadingFinished()
        if (scope.isActive) {
            AppGroupViewModel.reloadPkgs(viewModel)
        }
    }
}
