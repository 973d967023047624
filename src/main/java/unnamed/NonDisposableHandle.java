/*
 * Shared no-op singleton: perform does nothing, getParent returns null, and childCancelled always
 * returns false, so it never takes on a child's cancellation.
 */
package unnamed;

import kotlinx.coroutines.Job;

public final class NonDisposableHandle implements Action, ParentJob {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final boolean childCancelled(Throwable th) {
        return false;
    }

    @Override
    public final Job getParent() {
        return null;
    }

    @Override
    public final void perform() {
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
