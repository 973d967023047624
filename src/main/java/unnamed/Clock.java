package unnamed;

/**
 * Reports the value a timed task runs under.
 */
public interface Clock {
    int getValue();
}
