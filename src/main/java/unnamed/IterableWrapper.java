/*
 * Adapts a Sequence to Iterable for for-each loops; each iterator() call asks the sequence for a
 * new iterator.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class IterableWrapper implements Iterable<Object>, KMappedMarker {
    public final Sequence delegate;

    public IterableWrapper(Sequence delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.delegate.iterator();
    }
}
