/*
 * Suspends until a LiveData holds a given value, and returns at once if the current value already
 * equals it. Otherwise a forever observer resumes on the first matching change and removes itself.
 * Cancelling the wait also removes the observer.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun <T> LiveData<T>.awaitValue(value: T) {
    if (this.value == value) {
        return
    }
    suspendCancellableCoroutine { continuation ->
        val observer: Observer<T> = object : Observer<T> {
            override fun onChanged(livingValue: T) {
                if (value == livingValue) {
                    this@awaitValue.removeObserver(this)
                    continuation.resume(livingValue)
                }
            }
        }
        continuation.invokeOnCancellation {
            removeObserver(observer)
        }
        observeForever(observer)
    }
}
