/*
 * Shared continuation with the empty context EmptyContext2.INSTANCE that ignores whatever it is
 * resumed with.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class EmptyContinuation implements Continuation<Object> {
    public static final EmptyContinuation INSTANCE;

    @Override
    public final CoroutineContext getContext() {
        return EmptyContext2.INSTANCE;
    }

    /**
     * Discards both successful values and failures.
     */
    @Override
    public final void resumeWith(Object result) {
    }

    static {
        EmptyContinuation instance = new EmptyContinuation();
        INSTANCE = instance;
    }
}
