/*
 * A live view of the values held in an ArrayMap2. Reads and removals go straight to the backing
 * map, so changes made through either side show in the other. The view keeps no state of its own.
 * Adding is refused, and each removal path first runs the map's checkIsMutable.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapValues<V> extends AbstractValueCollection<V> {
    public final ArrayMap2<?, V> map;

    public MapValues(ArrayMap2<?, V> arrayMap2) {
        this.map = arrayMap2;
    }

    @Override // java.util.Collection
    public final boolean add(V v) {
        // A value alone carries no key, so it cannot be stored in the map.
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final boolean addAll(Collection<? extends V> collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final void clear() {
        this.map.clear();
    }

    @Override // java.util.Collection
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.util.Collection, java.lang.Iterable
    public final Iterator<V> iterator() {
        ArrayMap2<?, V> arrayMap2 = this.map;
        // getClass() here only forces a NullPointerException when the map field is null, before
        // the iterator is built.
        arrayMap2.getClass();
        return new ArrayMap2.ValueIterator<>(arrayMap2);
    }

    @Override // java.util.Collection
    public final boolean remove(Object obj) {
        ArrayMap2<?, V> arrayMap2 = this.map;
        // This runs before the search, so the mutability check applies even when the value turns
        // out to be absent.
        arrayMap2.checkIsMutable();
        // Search from the end for a live slot holding the value.
        int index = arrayMap2.length;
        int indexOfValue;
        while (true) {
            indexOfValue = -1;
            if (--index < 0) {
                break;
            }
            // Only slots with a non-negative presence entry are compared, so freed slots whose
            // value array still holds an old value never match.
            if (arrayMap2.presenceArray[index] >= 0 && EqualityUtils.areEqual(arrayMap2.valuesArray[index], obj)) {
                indexOfValue = index;
                break;
            }
        }
        // At most one slot is removed, and it is the last matching one. A value held under two
        // keys needs two calls to go away. Example: values [a, b, a] in slots 0..2; remove(a)
        // drops slot 2 and leaves slot 0.
        if (indexOfValue < 0) {
            return false;
        }
        arrayMap2.removeEntryAt(indexOfValue);
        return true;
    }

    @Override // java.util.Collection
    public final boolean removeAll(Collection<? extends Object> collection) {
        // The mutability check runs before the inherited bulk removal starts, even when the
        // argument would remove nothing.
        this.map.checkIsMutable();
        return super.removeAll(collection);
    }

    @Override // java.util.Collection
    public final boolean retainAll(Collection<? extends Object> collection) {
        this.map.checkIsMutable();
        return super.retainAll(collection);
    }
}
