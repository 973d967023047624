/*
 * Reference-counted node of a lock-free list. One atomic int packs two counters: cleaned slots in
 * the low 16 bits and pointers above them, so 65536 is one pointer. The node removes itself once
 * the cleaned count reaches getPointerLimit() with no pointers left. isRemoved, tryAddPointer and
 * removePointer also require a successor, so a tail node is never treated as removed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.NotCompleted;

public abstract class RefCountedNode<S extends RefCountedNode<S>> extends LockFreeNode<S> implements NotCompleted {
    public static final AtomicIntegerFieldUpdater pointersUpdater =
            AtomicIntegerFieldUpdater.newUpdater(RefCountedNode.class, "cleanedAndPointers$volatile");
    public final long nodeId;
    // Lower 16 bits count cleaned slots, the bits above count pointers.
    private volatile int cleanedAndPointers$volatile;

    public RefCountedNode(long id, S next, int pointers) {
        super(next);
        this.nodeId = id;
        // The pointer count starts in the upper bits, and the cleaned count starts at 0.
        this.cleanedAndPointers$volatile = (pointers << 16);
    }

    public final void onSlotCleaned() {
        // The value equals the limit only when every slot is cleaned and no pointer remains, since
        // each pointer adds 65536.
        if (pointersUpdater.incrementAndGet(this) == getPointerLimit()) {
            remove();
        }
    }

    @Override
    public final boolean isRemoved() {
        return pointersUpdater.get(this) == getPointerLimit() && getNext() != null;
    }

    public final boolean tryAddPointer() {
        int p;
        do {
            p = pointersUpdater.get(this);
            // A pointer is refused on a removed node; otherwise the CAS retries until no
            // concurrent change intervenes.
            if (p == getPointerLimit() && getNext() != null) {
                return false;
            }
        } while (!pointersUpdater.compareAndSet(this, p, p + 65536));
        return true;
    }

    public final boolean removePointer() {
        // True means the last pointer was dropped after all slots were cleaned on a non-tail node.
        return pointersUpdater.addAndGet(this, -65536) == getPointerLimit() && getNext() != null;
    }

    public abstract void dispatch(int i, CoroutineContext context);

    public abstract int getPointerLimit();
}
