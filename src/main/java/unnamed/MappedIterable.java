/*
 * Lazily maps a Sequence: each call to iterator opens a fresh source iterator and applies the
 * mapper's test to an element only when next is called, so the result can be iterated several
 * times.
 */
package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class MappedIterable<T, R> implements Sequence<R> {

    public final Sequence<T> source;
    public final ValuePredicate<T, R> mapper;

    public MappedIterable(Sequence<? extends T> source, ValuePredicate<? super T, ? extends R> mapper) {
    	this.source = (Sequence<T>) source;
        this.mapper = (ValuePredicate<T, R>) mapper;
    }

    @Override
    public final Iterator<R> iterator() {
    	return new Iterator<R>() {
            private final Iterator<T> sourceIterator = source.iterator();

            @Override
            public final boolean hasNext() {
                // hasNext forwards unchanged, so the result has exactly as many elements as the
                // source.
                return sourceIterator.hasNext();
            }

            @Override
            public final R next() {
                return mapper.test(sourceIterator.next());
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
