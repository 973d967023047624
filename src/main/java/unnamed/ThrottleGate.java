package unnamed;

/**
 * Holds the time of the last uncaught exception seen, which spaces crash reports out.
 */
public final class ThrottleGate {
    private static final ThrottleGate instance = new ThrottleGate();

    public long lastReportTime;

    public static ThrottleGate getInstance() {
        return instance;
    }
}
