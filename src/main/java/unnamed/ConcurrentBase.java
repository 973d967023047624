package unnamed;

/**
 * An operation that other threads may help to complete: perform runs it on the given argument.
 */
public abstract class ConcurrentBase {
    public abstract Object perform(Object argument);
}
