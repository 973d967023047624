package unnamed

import androidx.lifecycle.LiveData
import kotlinx.coroutines.delay

/**
 * Suspends while this loading flag holds true, polling every 100 ms, so the caller goes on once
 * the load it waits for has finished.
 */
suspend fun LiveData<Boolean>.awaitTrueValue() {
    while (value == true) {
        delay(100L)
    }
}
