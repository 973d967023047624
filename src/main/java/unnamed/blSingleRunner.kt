/*
 * Runs suspend blocks one at a time by holding the mutex for each block's whole run.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

class blSingleRunner {

    @JvmField
    val mutex = Mutex()

    suspend fun <T> AfterPrevious(block: suspend () -> T): T {
        // The lock is not reentrant, so a nested AfterPrevious call on the same instance waits
        // forever.
        mutex.lock()
        return try {
            block()
        } finally {
            mutex.unlock()
        }
    }
}
