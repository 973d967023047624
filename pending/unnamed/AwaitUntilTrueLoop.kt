package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

suspend fun CoreApp.awaitUntilTrueLoop(delayMillis: Long) {
    // This also stops when the coroutine is cancelled, not only when created turns true.
    while (coroutineContext.isActive && !created) {
        delay(delayMillis)
    }
}
