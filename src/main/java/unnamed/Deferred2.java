/*
 * Job whose result can be awaited by suspension or read once completed.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Deferred2<T> extends kotlinx.coroutines.Job {
    Object await(Continuation<? super T> continuation3);

    T getCompleted();
}
