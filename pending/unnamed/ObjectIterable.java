package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class ObjectIterable implements Sequence<Object> {
    public final BiFunc source;

    public ObjectIterable(BiFunc biFunc) {
        this.source = biFunc;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator<Object> iterator() {
        // Each call asks Base64Encoder.createIterator afresh, using the same source.
        return Base64Encoder.createIterator(this.source);
    }
}
