/*
 * Walks an array from index 0 upward, throws NoSuchElementException past the end and refuses
 * removal.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Read-only iterator over an array.
 */
public final class ArrayIterator<T> implements Iterator<T>, KMappedMarker {
    public final T[] array;
    public int index;

    public ArrayIterator(T[] array) {
        this.array = array;
    }

    @Override
    public final boolean hasNext() {
        return index < array.length;
    }

    @Override
    public final T next() {
        try {
            return array[index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the post-increment so that index stays at array.length and repeated calls
            // keep failing the same way.
            index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
