/*
 * Declares a flow that can be cancelled with a reason, awaited for a value, iterated or collected.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.util.concurrent.CancellationException;

public interface CancellableFlow<E> {

    void cancelFlow(CancellationException reason);

    Object awaitValue();

    ValueSource<E> iterator();

    Object collectValues(Continuation<? super ValueHolder2<? extends E>> stageWrapper);

}
