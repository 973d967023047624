/*
 * Keeps a binary min-heap ordered by compareTo in a growable array, where every element records
 * its own index so it can be removed from the middle. offer appends and sifts up; removeAt swaps
 * the target with the last element, sifts that one up or down, then detaches the target; swap
 * keeps each stored position in step with the array.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class PriorityHeap<T extends ItemBinder & Comparable<? super T>> {

    /**
     * Element count, accessed only through SIZE_UPDATER.
     */
    private volatile int _size$volatile;
    public T[] items;

    public final void removeNode(ItemBinder node) {
        synchronized(this) {
            if(node.getSource() != null) {
                this.removeAt(node.getPosition());
            }

        }
    }

    public final T removeAt(int index) {
        // Size drops first, so it now indexes the last element; if index equals it, the target is
        // already last and nothing is reordered.
        SIZE_UPDATER.set(this, SIZE_UPDATER.get(this) - 1);
        if (index < SIZE_UPDATER.get(this)) {
            // move the last element into the freed slot, then restore heap order
            swap(index, SIZE_UPDATER.get(this));
            // Example: size 5, removing index 1: size becomes 4 and swap(1,4) moves the last
            // element to 1; if it is below items[0] it climbs, else it sinks, where only child 3
            // lies below size.
            if (index > 0 && ((Comparable)items[index]).compareTo((T) items[(index - 1) / 2]) < 0) {
                swap(index, (index - 1) / 2);
                index = (index - 1) / 2;
                while (index > 0) {
                    int parentIndex = (index - 1) / 2;
                    if (((Comparable)items[parentIndex]).compareTo((T) items[index]) <= 0) {
                        break;
                    }
                    swap(index, parentIndex);
                    index = parentIndex;
                }
            } else {
                while (2 * index + 1 < SIZE_UPDATER.get(this)) {
                    int swapIndex = 2 * index + 1;
                    if (2 * index + 2 < SIZE_UPDATER.get(this) && ((Comparable)items[2 * index + 2]).compareTo((T) items[swapIndex]) < 0) {
                        swapIndex = 2 * index + 2;
                    }
                    if (((Comparable)items[index]).compareTo((T) items[swapIndex]) <= 0) {
                        break;
                    }
                    swap(index, swapIndex);
                    index = swapIndex;
                }
            }
        }
        // Slot tail now holds the removed element, moved there by swap or already last; position
        // -1 and a null slot mark it as out of the heap.
        int tail = SIZE_UPDATER.get(this);
        T result = (T) items[tail];
        result.bind(null);
        result.setPosition(-1);
        items[tail] = null;
        return result;
    }

    public final void swap(int i, int j) {
        T item = items[i];
        T tail = items[j];
        items[i] = tail;
        items[j] = item;
        tail.setPosition(i);
        item.setPosition(j);
    }

    public static final AtomicIntegerFieldUpdater SIZE_UPDATER
            = AtomicIntegerFieldUpdater.newUpdater(PriorityHeap.class, "_size$volatile");

    public final T peek() {
        synchronized(this) {
            return this.items != null ? this.items[0] : null;
        }
    }

    public final void offer(HeapTypes.HeapItem node) {
        node.bind((HeapTypes.HeapOwner)this);
        T[] buffer;
        if (this.items == null) {
            buffer = (T[]) (new ItemBinder[4]);
            this.items =  (T[]) buffer;
        } else if (SIZE_UPDATER.get(this) >= (buffer = this.items).length) {
            this.items =  (T[]) Arrays.copyOf(buffer, SIZE_UPDATER.get(this) * 2);
        }

        int size = SIZE_UPDATER.getAndIncrement(this);
        items[size] = (T) node;
        node.position = size;

        // sift the new element up towards the root
        while (size > 0) {
            int parentIndex = (size - 1) / 2;
            if (((Comparable)items[parentIndex]).compareTo((T) items[size]) <= 0) {
                break;
            }
            swap(size, parentIndex);
            size = parentIndex;
        }

    }
}
