/*
 * Element source with a suspending Boolean check and a plain next accessor.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ValueSource<E> {
    Object awaitCondition(Continuation<? super Boolean> continuation3);

    E next();
}
