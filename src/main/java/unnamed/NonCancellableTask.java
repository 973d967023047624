package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

/**
 * A list head: a node whose isRemoved() always returns false.
 */
public class NonCancellableTask extends LockFreeLinkedListNode {
    @Override
    public final boolean isRemoved() {
        return false;
    }
}
