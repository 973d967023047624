/*
 * Launches the drain loop on the main dispatcher in the controller's scope, and skips the launch
 * while the previously stored job is still active.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DrainPendingWorkersJob(private val worker: LifecyclePauseController) {
    fun run() {
        val existing = worker.job
        if (existing == null || !existing.isActive) {
            worker.job = worker.scope.launch(Dispatchers.Main) {
                DrainPendingWorkersLoop(worker).run()
            }
        }
    }
}
