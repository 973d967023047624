/*
 * Lazy Kotlin Sequence that yields only the source elements the DefaultFilter predicate accepts.
 * Each iterator() call builds a new FilteredIterator over a fresh source iterator, so the sequence
 * can be walked again if the source allows it.
 */
package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class FilteredIterable<T> implements Sequence<T> {

    public final Sequence<T> source;

    public final ValuePredicate<T, Boolean> predicate;

    public FilteredIterable(Sequence iterableSource) {
        DefaultFilter defaultFilter = DefaultFilter.INSTANCE;
        this.source = iterableSource;
        this.predicate = (ValuePredicate<T, Boolean>) defaultFilter;
    }

    @Override
    public final Iterator<T> iterator() {
        return new FilteredIterator(this);
    }
}
