/*
 * A node of a lock-free doubly linked list whose next and prev links are read and swapped
 * atomically through field updaters. getNext reports the CLOSED marker as null. remove unlinks
 * this node by finding the nearest live neighbour on each side and joining the two, retrying
 * whenever another thread changes them during the join.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class LockFreeNode<N extends LockFreeNode<N>> {
    /**
     * The updaters find the fields by the names "_next$volatile" and "_prev$volatile", so renaming
     * either field makes class initialization fail.
     */
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeNode.class, Object.class, "_next$volatile");
    public static final AtomicReferenceFieldUpdater prevUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeNode.class, Object.class, "_prev$volatile");
    private volatile Object _next$volatile;
    private volatile Object _prev$volatile;

    public LockFreeNode(N n) {
        this._prev$volatile = n;
    }

    public final N getNext() {
        Object obj = nextUpdater.get(this);
        if (obj == Base64Encoder.CLOSED) {
            obj = null;
        }
        return (N) obj;
    }

    public abstract boolean isRemoved();

    public final void clearPrev() {
        prevUpdater.set(this, null);
    }

    public final void remove() {
        // A node with no next, or whose next is CLOSED, is left in place.
        if (getNext() == null) {
            return;
        }
        retry:
        while (true) {
            AtomicReferenceFieldUpdater updater = prevUpdater;
            LockFreeNode prev;
            // Walk back past removed predecessors
            for (prev = (LockFreeNode) updater.get(this); prev != null && prev.isRemoved(); prev = (LockFreeNode) updater.get(prev)) {
            }
            LockFreeNode next;
            LockFreeNode nextNext;
            // Walk forward past removed successors, but never beyond the tail
            for (next = getNext(); next.isRemoved(); next = nextNext) {
                nextNext = next.getNext();
                if (nextNext == null) {
                    break;
                }
            }
            while (true) {
                Object oldPrev = updater.get(next);
                // A null prev on the successor stays null; otherwise it is pointed at the live
                // predecessor.
                LockFreeNode newPrev = (LockFreeNode) oldPrev == null ? null : prev;
                // If the CAS fails because the successor's prev changed, the outer loop rereads it
                // before the next attempt.
                do {
                    if (updater.compareAndSet(next, oldPrev, newPrev)) {
                        if (prev != null) {
                            nextUpdater.set(prev, next);
                        }
                        // If either neighbour was removed while linking, the join may be stale, so
                        // the whole search starts again.
                        if (next.isRemoved() && next.getNext() != null || prev != null && prev.isRemoved()) {
                            continue retry;
                        }
                        return;
                    }
                } while (updater.get(next) == oldPrev);
            }
        }
    }
}
