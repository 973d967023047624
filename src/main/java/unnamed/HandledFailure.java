/*
 * Pairs a Throwable with a handled flag kept in a volatile int, so the static field updater can
 * test and change it atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class HandledFailure {
    /**
     * Bound by name to _handled$volatile, so renaming that field breaks class loading.
     */
    public static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(HandledFailure.class, "_handled$volatile");
    public final Throwable cause;
    private volatile int _handled$volatile;

    public HandledFailure(Throwable th, boolean z) {
        this.cause = th;
        // Stored as 1 for handled and 0 for not handled.
        this._handled$volatile = z ? 1 : 0;
    }

    public final String toString() {
        return getClass().getSimpleName() + "[" + this.cause + ']';
    }
}
