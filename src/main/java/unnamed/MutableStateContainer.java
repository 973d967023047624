/*
 * Coroutine thread-context element over state S that can also produce a snapshot of itself and
 * expose a CoroutineContext through toFlow.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public interface MutableStateContainer<S> extends ThreadContextElement<S> {
    MutableStateContainer<S> snapshot();
    CoroutineContext toFlow();

}
