package unnamed;

import java.util.Iterator;

/**
 * Keeps the array by reference. Each iterator() call starts a fresh pass over it.
 */
public final class ArrayIterable implements IterableSource<Object> {
    public final Object[] mItems;

    public ArrayIterable(Object[] items) {
        mItems = items;
    }

    @Override
    public final Iterator<Object> iterator() {
        return new ahr<>(mItems);
    }
}
