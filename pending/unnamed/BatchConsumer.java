package unnamed;

import java.util.Iterator;

/**
 * Takes items either all at once through an iterator or one at a time.
 */
public abstract class BatchConsumer<T> {
    public abstract Object consumeAll(Iterator<? extends T> items, ns<? super ffp> continuation);

    public abstract void submit(Object item, ns continuation);
}
