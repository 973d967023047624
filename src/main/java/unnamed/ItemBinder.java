/*
 * Contract for an element bound to a ThreadSafeHeap, remembering that heap and its position.
 */
package unnamed;

import kotlinx.coroutines.internal.ThreadSafeHeap;

public interface ItemBinder {
    void bind(ThreadSafeHeap<?> target);

    ThreadSafeHeap<?> getSource();

    int getPosition();

    void setPosition(int i);
}
