package unnamed;

/**
 * A {@link Runnable} with an associated {@link #delayMs} and {@link #clock}.
 */
public abstract class TimedRunnable implements Runnable {
    public long delayMs;
    public Clock clock;

    /**
     * Defaults to no delay and the Clocks.SYSTEM clock.
     */
    public TimedRunnable() {
        this(0, Clocks.SYSTEM);
    }

    public TimedRunnable(long delayMs, Clock clock) {
        this.delayMs = delayMs;
        this.clock = clock;
    }
}
