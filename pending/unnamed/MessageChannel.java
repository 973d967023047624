package unnamed;

/**
 * Channel of E values. send takes a continuation, while trySend takes none.
 */
public interface MessageChannel<E> {
    void invokeOnClose(CloseHandler handler);

    Object send(E e, Continuation3<? super ffp> continuation);

    boolean isClosed();

    Object trySend(E e);

    boolean close(Throwable throwable);
}
