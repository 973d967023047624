/*
 * Singleton continuation for a coroutine that has already finished: resuming it or asking for its
 * context throws IllegalStateException carrying the toString message, so any attempt to continue
 * it fails at once.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class CompletedContinuation implements Continuation<Object> {

    public final static CompletedContinuation INSTANCE = new CompletedContinuation();

    @Override
    public void resumeWith(Object result) {
        throw new IllegalStateException(this.toString());
    }

    @Override
    public CoroutineContext getContext() {
        throw new IllegalStateException(this.toString());
    }

    @Override
    public String toString() {
        return "This continuation is already complete";
    }
}
