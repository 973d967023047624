/*
 * Reads the unused-app-restrictions status for a context as an Int. A finished future is read at
 * once; otherwise the coroutine suspends until the future's listener resumes it. Any failure maps
 * to 0.
 */
package unnamed

import android.content.Context
import androidx.core.content.PackageManagerCompat
import androidx.work.DirectExecutor
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object FutureAwaiter {
    val instance = Awaiter()

    class Awaiter {
        suspend fun await(source: Context): Int {
            val future = PackageManagerCompat.getUnusedAppRestrictionsStatus(source)
            return try {
                // A finished future is read directly, so no listener or suspension is needed.
                val result = if (future.isDone) {
                    try {
                        future.get()
                    } catch (e: ExecutionException) {
                        // Rethrows the underlying cause so the outer catch handles it, which turns
                        // the result into 0.
                        throw e.cause ?: e
                    }
                } else {
                    // Suspend until the future completes; cancelling the coroutine cancels the future.
                    suspendCancellableCoroutine { continuation ->
                        future.addListener({
                            try {
                                // DirectExecutor runs this listener on the thread that completes
                                // the future.
                                continuation.resume(future.get())
                            } catch (e: ExecutionException) {
                                continuation.resumeWithException(e.cause ?: e)
                            } catch (e: CancellationException) {
                                // A cancelled future cancels the waiting coroutine instead of
                                // resuming it.
                                continuation.cancel(e)
                            }
                        }, DirectExecutor.INSTANCE)
                        continuation.invokeOnCancellation { future.cancel(false) }
                    }
                }
                (result as Number).toInt()
            } catch (e: Exception) {
                // Every Exception, including a failed or cancelled future, yields 0 instead of
                // propagating.
                0
            }
        }
    }
}
