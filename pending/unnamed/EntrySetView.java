/*
 * Live set of the entries of an ArrayMap2, with no storage of its own. Reads, clearing and
 * iteration go straight to the map, so a change made through either one shows in the other.
 * Entries cannot be added through the view. Bulk removal and retention compact the map first and
 * then defer to BaseSet's versions.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class EntrySetView<K, V> extends BaseSet<Map.Entry<K, V>> {

    public final ArrayMap2<K, V> map;

    public EntrySetView(ArrayMap2<K, V> arrayMap2) {
        this.map = arrayMap2;
    }

    @Override // unnamed.BaseSet, java.util.Set, java.util.Collection
    public final boolean add(Map.Entry<K, V> entry) {
        // Entries can only enter through the map itself, so adding through the view always throws.
        throw new UnsupportedOperationException();
    }

    @Override // unnamed.BaseSet, java.util.Set, java.util.Collection
    public final boolean addAll(Collection<? extends Map.Entry<K, V>> collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final void clear() {
        // Clearing the view empties the backing map.
        this.map.clear();
    }

    @Override // unnamed.BaseSet, java.util.Set, java.util.Collection
    public final boolean containsAll(Collection<? extends Object> collection) {
        return this.map.containsAll(collection);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // unnamed.BaseSet
    public final Iterator<Map.Entry<K, V>> iterator() {
        ArrayMap2<K, V> arrayMap2 = this.map;
        arrayMap2.getClass();
        // Each call builds a new EntryIterator over the map as it stands at that moment. The
        // getClass() call above throws NullPointerException first if the map is null.
        return new ArrayMap2.EntryIterator<>(arrayMap2);
    }

    @Override // unnamed.BaseSet, java.util.Set, java.util.Collection
    public final boolean removeAll(Collection<? extends Object> collection) {
        // The map is compacted before the inherited bulk removal begins.
        this.map.compact();
        return super.removeAll(collection);
    }

    @Override // unnamed.BaseSet, java.util.Set, java.util.Collection
    public final boolean retainAll(Collection<? extends Object> collection) {
        // The map is compacted here too, just as removeAll does.
        this.map.compact();
        return super.retainAll(collection);
    }

    @Override // unnamed.BaseSet
    public final int 鼵() {
        // The size is read from the map's size field, not counted from the entries.
        return this.map.size;
    }
}
