/*
 * A coroutine continuation base that carries a fixed index and exposes it as its priority through
 * Prioritized, so subclasses supply only the continuation logic while ordering uses the
 * constructor index.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Reflection;

public abstract class AbstractIndexedTask extends ContinuationImpl implements Prioritized<Object> {
    public final int mIndex;

    public AbstractIndexedTask(int index, Continuation<Object> completion) {
        super(completion);
        mIndex = index;
    }

    @Override
    public final String toString() {
        // without a completion the task is rendered as a lambda
        if (getCompletion() == null)
            return Reflection.renderLambdaToString(this);

        return super.toString();
    }

    @Override
    public final int getPriority() {
        // The priority never changes after construction.
        return mIndex;
    }
}
