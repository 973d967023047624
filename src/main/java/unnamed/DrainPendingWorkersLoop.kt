/*
 * Empties the controller's job queue, starting each not-yet-started job and joining them in
 * batches of maxThreads, then repeats until a pass starts nothing.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

class DrainPendingWorkersLoop(private val worker: LifecyclePauseController) {
    suspend fun run() {
        val batch = ArrayList<Job>()
        while (true) {
            val queue = worker.jobs
            if (queue.size <= 0) break
            val job = queue.removeFirst()
            if (!job.isCompleted && !job.isCancelled && !job.isActive) {
                job.start()
                batch.add(job)
                if (batch.size >= worker.maxThreads) {
                    batch.joinAll()
                    batch.clear()
                }
            }
        }
        if (batch.isEmpty()) return
        batch.joinAll()
        batch.clear()
        // This pass picks up jobs queued while the final batch was joined.
        run()
    }
}
