package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Saves JSON files in the background, one job per file, and counts the saves still pending, so
 * that a reader (JsonFileStore.loadIfExists) can wait until all of them are handled.
 */
class JobStorage {
    private val pendingLock = Mutex()
    private val pendingJobNum = MutableStateFlow(0)

    /** One file's saves: they run one at a time under [mutex], on [dispatcher]. */
    inner class MyJob {
        @JvmField
        val mutex = Mutex()
        @JvmField
        val dispatcher: CoroutineContext = Dispatchers.IO

        /** A save request starts: it counts as pending until [commit]. */
        suspend fun nextRevision(jsonFile: JsonFileStore) {
            incPendingJobNum(this@JobStorage, this)
        }

        /** The save request is handled, whether it wrote the file or not. */
        suspend fun commit(jsonFile: JsonFileStore) {
            decPendingJobNum(this@JobStorage, this)
        }
    }

    companion object {
        @JvmField
        val instance = JobStorage()

        @JvmStatic
        suspend fun incPendingJobNum(storage: JobStorage, job: MyJob?) {
            storage.pendingLock.withLock { storage.pendingJobNum.value++ }
        }

        @JvmStatic
        suspend fun decPendingJobNum(storage: JobStorage, job: MyJob?) {
            storage.pendingLock.withLock { storage.pendingJobNum.value-- }
        }

        /** Suspends until no save of [storage] is pending. */
        @JvmStatic
        suspend fun waitUntilAllJobsHandled(storage: JobStorage, job: MyJob?) {
            storage.pendingJobNum.first { it <= 0 }
        }
    }
}
