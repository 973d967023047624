package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

public final class LifecycleLaunchers {
    /**
     * RESUMED is passed as the target state. The work runs in the owner's lifecycleScope, which is
     * cancelled when the owner is destroyed.
     */
    public static final void launchResumed(LifecycleOwner lifecycleOwner, BiFunc biFunc) {
        Lifecycle.State state = Lifecycle.State.RESUMED;
        StorageUtils2.internalLaunch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), CoroutineDispatchers.dispatcher, new StateLaunchCoroutine(state, lifecycleOwner, null, biFunc), 2);
    }
}
