/*
 * Integer-indexed array that grows when a write lands past its end. Reads take the current array
 * through the volatile field without locking. put copies the old slots into a larger
 * AtomicReferenceArray and then publishes it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

public final class GrowableAtomicArray<T> {
    private volatile AtomicReferenceArray<T> array;

    public GrowableAtomicArray(int initialSize) {
        this.array = new AtomicReferenceArray<>(initialSize);
    }

    public final void put(int index, CoroutineScheduler.Worker element) {
        AtomicReferenceArray<T> currentArray = this.array;
        int currentSize = currentArray.length();

        if (index < currentSize) {
            currentArray.set(index, (T) element);
        } else {
            // Grows to the larger of index + 1 and double the size: from size 4, put(5) gives 8
            // and put(20) gives 21; from size 0 the doubling is 0, so put(3) gives 4.
            int newSize = index + 1;
            if (newSize < currentSize * 2) {
                newSize = currentSize * 2;
            }

            AtomicReferenceArray<T> newArray = new AtomicReferenceArray<>(newSize);

            for (int i = 0; i < currentSize; ++i) {
                newArray.set(i, currentArray.get(i));
            }

            newArray.set(index, (T) element);
            this.array = newArray;
        }
    }

    /**
     * An index at or past the end returns null instead of throwing; a negative index still throws.
     */
    public final T get(int index) {
        AtomicReferenceArray<T> currentArray = this.array;
        if (index < currentArray.length()) {
            return currentArray.get(index);
        }
        return null;
    }

    /**
     * Reports capacity, not the number of slots that have been set.
     */
    public final int size() {
        return array.length();
    }
}
