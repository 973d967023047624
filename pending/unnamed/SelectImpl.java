/*
 * Keeps a select-style state in one volatile field, changed only through compare-and-set on a
 * shared field updater. The state is either a marker object (empty, cancelled or done) or a list
 * of registered nodes. register adds a node by swapping in a copied list. cancel replaces any
 * state except done with the cancelled marker. The class also acts as a listener whose invoke call
 * treats its argument as the cancellation cause.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SelectImpl<R> extends SelectBase implements SelectInstance, EventListener {
    /**
     * One updater serves all instances and finds the field by its name string, so renaming
     * state$volatile breaks class initialisation.
     */
    public static final AtomicReferenceFieldUpdater STATE_UPDATER;

    static {
        Class<Object> cls = Object.class;
        STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SelectImpl.class, cls, "state$volatile");
    }

    private volatile Object state$volatile;

    @Override
    public void cancel(Throwable th) {
        // The outer loop rereads the state. The inner loop retries the swap only while the field
        // still holds the value just read; if another thread changed it, the outer loop starts
        // over and rechecks for done.
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = STATE_UPDATER;
            Object obj = atomicReferenceFieldUpdater.get(this);
            if (obj == Base64Encoder.DONE) {
                return;
            }
            StateMarker cancelledState = Base64Encoder.CANCELLED;
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(this, obj, cancelledState)) {
                    return;
                }
            } while (atomicReferenceFieldUpdater.get(this) == obj);
        }
    }

    /**
     * Return codes: 1 means the node was added, 2 means the state was cancelled, 3 means it was
     * done or a Marker. For example, an empty state becomes [node] and returns 1, and [a] becomes
     * [a, node] and returns 1.
     */
    public int register(Object node) {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = STATE_UPDATER;
            Object obj = atomicReferenceFieldUpdater.get(this);
            // While a CancellableContinuation2 is stored, the loop keeps rereading until another
            // thread replaces it.
            if (obj instanceof CancellableContinuation2) {
                continue;
            } else if (ObjectUtils.objectsEqual(obj, Base64Encoder.DONE) || (obj instanceof SelectImpl.Marker)) {
                return 3;
            } else {
                if (ObjectUtils.objectsEqual(obj, Base64Encoder.CANCELLED)) {
                    return 2;
                }
                if (ObjectUtils.objectsEqual(obj, Base64Encoder.EMPTY)) {
                    // The first node gets an immutable single-item list; later additions copy
                    // instead of mutating, so a list another thread already read never changes.
                    List singletonList = Collections.singletonList(node);
                    do {
                        if (atomicReferenceFieldUpdater.compareAndSet(this, obj, singletonList)) {
                            return 1;
                        }
                    } while (atomicReferenceFieldUpdater.get(this) == obj);
                } else if (obj instanceof List) {
                    Collection collection = (Collection) obj;
                    // Capacity is one more than the old list, enough for the copy plus the new
                    // node.
                    ArrayList arrayList = new ArrayList(collection.size() + 1);
                    arrayList.addAll(collection);
                    arrayList.add(node);
                    do {
                        if (atomicReferenceFieldUpdater.compareAndSet(this, obj, arrayList)) {
                            return 1;
                        }
                    } while (atomicReferenceFieldUpdater.get(this) == obj);
                } else {
                    // Any state outside the known markers and lists is treated as corrupt.
                    throw new IllegalStateException(("Unexpected state: " + obj).toString());
                }
            }
        }
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Throwable or null, otherwise the cast throws ClassCastException.
        cancel((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public boolean trySelect(Object obj, Object node) {
        // Delegates to register with the first argument and reports whether it returned 0.
        return register(obj) == 0;
    }

    @Override
    public void onRemoved(RefCountedNode<?> refCountedNode, int i) {
    }

    public final class Marker {
    }
}
