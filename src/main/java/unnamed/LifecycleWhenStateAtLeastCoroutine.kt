package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.CoroutineScope

suspend inline fun CoroutineScope.LifecycleWhenStateAtLeastCoroutine(owner: LifecycleOwner, state: Lifecycle.State, noinline block: suspend CoroutineScope.() -> Any?): Any? {
    // Waits until the lifecycle has reached the given state, then runs the block
    owner.lifecycle.withStateAtLeast(state) { }
    // Block runs after the wait, so the state may drop again while it suspends.
    return block()
}
