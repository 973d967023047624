/*
 * Cancels and waits for the previous call's block before running a new one, so the newest call
 * supersedes an unfinished one, whose await then throws CancellationException.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield

class blControlledRunner<T> {

    private val runningJob = AtomicReference<Deferred<T>?>(null)

    suspend fun CancelPreviousThenRun(block: suspend () -> T): T {
        runningJob.get()?.cancelAndJoin()
        return coroutineScope {
            // Lazy start keeps the block idle until it is registered and awaited.
            val newTask = async(start = CoroutineStart.LAZY) {
                block()
            }
            newTask.invokeOnCompletion { runningJob.compareAndSet(newTask, null) }

            while (true) {
                // If another call registered first, cancel and join its task, whose completion
                // handler clears the slot, then retry.
                if (runningJob.compareAndSet(null, newTask)) {
                    break
                } else {
                    val oldTask = runningJob.get()
                    oldTask?.run {
                        cancel()
                        join()
                    }
                    yield()
                }
            }

            newTask.await()
        }
    }

}
