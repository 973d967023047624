package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class ObjectIterable implements Sequence<Object> {
    public final BiFunc source;

    public ObjectIterable(BiFunc biFunc) {
        this.source = biFunc;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator<Object> iterator() {
        // Each call asks SequencesKt.iterator afresh, using the same source.
        return SequencesKt.iterator(this.source);
    }
}
