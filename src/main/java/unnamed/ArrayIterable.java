/*
 * Exposes an object array as a Kotlin Sequence; each iterator() call starts a new ArrayIterator
 * over the same array.
 */
package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class ArrayIterable implements Sequence<Object> {
    public final Object[] mItems;

    public ArrayIterable(Object[] items) {
        mItems = items;
    }

    @Override
    public final Iterator<Object> iterator() {
        return new ArrayIterator<>(mItems);
    }
}
