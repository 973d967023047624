/*
 * Kotlin one-argument function that ignores its argument and removes the stored task from the
 * owner's target callbacks, so a pending post of it is dropped; it returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CancelHandlerRemover extends Lambda implements Function1 {
    public final ViewOwner owner;
    public final Runnable task;

    public CancelHandlerRemover(ViewOwner viewOwner, ResumeTask runnable) {
        super(1);
        this.owner = viewOwner;
        this.task = runnable;
    }

    @Override
    public final Object invoke(Object cause) {
        this.owner.target.removeCallbacks(this.task);
        return Unit.INSTANCE;
    }
}
