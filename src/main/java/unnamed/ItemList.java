package unnamed;

import java.util.NoSuchElementException;

/**
 * A double-ended queue on a circular array. The array, head index and size are open, so callers
 * may insert at the front directly after ensureCapacity.
 */
public final class ItemList<E> {
    public Object[] elements = new Object[0];
    public int head;
    public int size;

    /**
     * Grows the array, by half again or to minCapacity, and unwraps the elements to start at 0.
     */
    public final void ensureCapacity(int minCapacity) {
        if (minCapacity < 0) {
            throw new IllegalStateException("Deque is too big.");
        }
        Object[] old = elements;
        if (minCapacity <= old.length) {
            return;
        }
        Object[] grown = new Object[old.length == 0 ? Math.max(minCapacity, 10) : Math.max(old.length + (old.length >> 1), minCapacity)];
        System.arraycopy(old, head, grown, 0, old.length - head);
        System.arraycopy(old, 0, grown, old.length - head, head);
        head = 0;
        elements = grown;
    }

    public final boolean isEmpty() {
        return size == 0;
    }

    public final void addLast(E element) {
        ensureCapacity(size + 1);
        elements[(head + size) % elements.length] = element;
        size++;
    }

    @SuppressWarnings("unchecked")
    public final E removeFirst() {
        if (size == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        E element = (E) elements[head];
        elements[head] = null;
        head = head + 1 == elements.length ? 0 : head + 1;
        size--;
        return element;
    }
}
