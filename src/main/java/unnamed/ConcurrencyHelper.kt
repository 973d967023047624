package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs blocks one at a time: a block starts only once the one before it has finished, so a
 * read-modify-write of shared data is never interleaved with another.
 */
class ConcurrencyHelper {
    private val mutex = Mutex()

    suspend fun <T> runSingle(block: suspend CoroutineScope.() -> T): T = mutex.withLock { coroutineScope(block) }
}
