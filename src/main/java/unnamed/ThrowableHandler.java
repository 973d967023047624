/*
 * Abstract node of a kotlinx lock-free linked list that receives a Throwable through invoke.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class ThrowableHandler extends LockFreeLinkedListNode implements ValuePredicate {
    public abstract void invoke(Throwable th);
}
