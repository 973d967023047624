package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * State container that can also produce a snapshot of itself.
 */
public interface MutableStateContainer<S> extends StateContainer<S> {
    MutableStateContainer<S> snapshot();
    CoroutineContext toFlow();

}
