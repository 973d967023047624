package unnamed;

/**
 * Status line text for the app list windows. Instances may come from the shared pool in
 * poolHolder, and subscribers hand them back after reading the message.
 */
public final class StatusEvent {
    public static PoolHolder poolHolder;

    public String message;
}
