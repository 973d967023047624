package unnamed;

import java.util.Iterator;

public final class ObjectIterable implements IterableSource<Object> {
    public final BiFunc source;

    public ObjectIterable(BiFunc biFunc) {
        this.source = biFunc;
    }

    @Override // unnamed.IterableSource
    public final Iterator<Object> iterator() {
        // Each call asks Base64Encoder.createIterator afresh, using the same source.
        return Base64Encoder.createIterator(this.source);
    }
}
