package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.PausingDispatcherKt;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class LifecycleLaunchers {
    /**
     * RESUMED is passed as the target state. The work runs in the owner's lifecycleScope, which is
     * cancelled when the owner is destroyed.
     */
    public static final void launchResumed(LifecycleOwner lifecycleOwner, Function2 biFunc) {
        Lifecycle.State state = Lifecycle.State.RESUMED;
        StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), AppDispatchers.mainImmediate, (Function2<Object, Object, Object>) (scope, continuation) -> PausingDispatcherKt.whenStateAtLeast(lifecycleOwner.getLifecycle(), state, biFunc, (Continuation) continuation), 2);
    }

    /**
     * Starts the work at once in the owner's lifecycleScope, on the main thread; it is cancelled
     * when the owner is destroyed.
     */
    public static final void launchCoroutine(LifecycleOwner lifecycleOwner, Function2 block) {
        StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), AppDispatchers.mainImmediate, block, 2);
    }
}
