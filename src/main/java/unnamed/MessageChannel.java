/*
 * Declares a channel of E elements with suspending send, trySend, closing with a cause, and close
 * handlers.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface MessageChannel<E> {
    void invokeOnClose(Function1<? super Throwable, Unit> handler);

    Object send(E e, Continuation<? super Unit> continuation);

    boolean isClosed();

    Object trySend(E e);

    boolean close(Throwable throwable);
}
