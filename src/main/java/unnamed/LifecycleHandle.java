package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The lifecycle hook that Base64Encoder.attachLifecycle adds: it runs its task once, when the owner
 * is destroyed or, if atStop is set, when it stops, and then removes itself.
 */
public final class LifecycleHandle implements DefaultLifecycleObserver {
    public final boolean atStop;
    public final Runnable task;

    public LifecycleHandle(boolean atStop, Runnable task) {
        this.atStop = atStop;
        this.task = task;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (atStop) {
            onDestroy(owner);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        task.run();
    }
}
