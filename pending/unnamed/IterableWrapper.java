package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements Iterable<Object>, ArrayIteratorMarker {
    public final IterableSource delegate;

    public IterableWrapper(DefaultIterableSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Iterator<Object> iterator() {
        // Each call returns whatever iterator the delegate hands out.
        return this.delegate.iterator();
    }
}
