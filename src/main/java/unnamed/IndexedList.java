/*
 * Abstract List whose size comes from count; subclasses supply elementAt and count, and must still
 * implement get, which AbstractList leaves abstract.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import kotlin.jvm.internal.markers.KMutableList;

public abstract class IndexedList<E> extends AbstractList<E> implements List<E>, KMutableList {
    @Override
    public final E remove(int index) {
        return elementAt(index);
    }

    @Override
    public final int size() {
        return count();
    }

    public abstract E elementAt(int index);

    public abstract int count();
}
