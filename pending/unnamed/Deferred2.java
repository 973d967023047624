package unnamed;

/**
 * Job that yields a T through await or getCompleted.
 */
public interface Deferred2<T> extends Job {
    Object await(Continuation3<? super T> continuation3);

    T getCompleted();
}
