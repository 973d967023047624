/*
 * Abstract consumer that takes items either as a whole iterator in one suspending call or one at a
 * time through submit.
 */
package unnamed;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class BatchConsumer<T> {
    public abstract Object consumeAll(Iterator<? extends T> items, Continuation<? super Unit> continuation);

    public abstract void submit(Object item, Continuation continuation);
}
