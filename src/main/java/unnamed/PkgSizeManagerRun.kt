package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Runs the session's size task (stored sizes for its unsized entries) on the main thread and
 * waits for its answer. A scan already running for another caller keeps that caller's callback,
 * and this returns at once.
 */
suspend fun PkgSizeManager.runWithContext(context: Context) = withContext(Dispatchers.Main) {
    if (!loading) {
        suspendCancellableCoroutine<Unit> { cont ->
            startSizeTask(context) { _, _ -> if (cont.isActive) cont.resume(Unit) }
        }
    }
}
