package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Channel of E values. send takes a continuation, while trySend takes none.
 */
public interface MessageChannel<E> {
    void invokeOnClose(CloseHandler handler);

    Object send(E e, Continuation<? super Unit> continuation);

    boolean isClosed();

    Object trySend(E e);

    boolean close(Throwable throwable);
}
