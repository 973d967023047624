package unnamed;

/**
 * The lock that the application's one-time class set-up runs under.
 */
public final class InitLock {
    private InitLock() {
    }
}
