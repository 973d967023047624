package unnamed;

/**
 * awaitCondition suspends and completes with a Boolean. next returns an element.
 */
public interface ValueSource<E> {
    Object awaitCondition(Continuation3<? super Boolean> continuation3);

    E next();
}
