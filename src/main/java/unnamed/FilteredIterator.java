/*
 * Iterator that stays one element ahead of the caller. It pulls from the owner's source iterator
 * and keeps only elements the owner's predicate accepts. hasNext and next call computeNext only
 * while state is -1, and next sets state back to -1 after handing out a value, so each element is
 * fetched exactly once.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class FilteredIterator implements Iterator, KMappedMarker {

    public final Iterator sourceIterator;

    public final FilteredIterable owner;

    // -1: not computed yet, 0: no more elements, 1: nextValue holds the next element
    public int state;

    public Object nextValue;

    public FilteredIterator(FilteredIterable filterable) {
        this.owner = filterable;
        this.sourceIterator = filterable.source.iterator();
        this.state = -1;
    }

    @Override
    public final boolean hasNext() {
        // Once state is 0 or 1, repeated hasNext calls do not advance the source.
        if (this.state == -1) {
            computeNext();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            computeNext();
        }
        if (this.state == 0) {
            throw new NoSuchElementException();
        }
        Object obj = this.nextValue;
        // Clearing nextValue drops the reference to the returned element, and the -1 state makes
        // the following call look ahead again.
        this.nextValue = null;
        this.state = -1;
        return obj;
    }

    @Override
    public final void remove() {
        String message = "Operation is not supported for read-only collection";
        throw new UnsupportedOperationException(message);
    }

    /**
     * Skips rejected elements until one passes or the source ends. For example, with source [1, 2,
     * 3] and a predicate accepting odd numbers, the first call stores 1, the second skips 2 and
     * stores 3, and a third sets state to 0.
     */
    public final void computeNext() {
        while (true) {
            Iterator it = this.sourceIterator;
            if (it.hasNext()) {
                Object next = it.next();
                FilteredIterable filterable = this.owner;
                Boolean bool = (Boolean) filterable.predicate.test(next);
                if (bool.booleanValue()) {
                    this.nextValue = next;
                    this.state = 1;
                    return;
                }
            } else {
                this.state = 0;
                return;
            }
        }
    }
}
