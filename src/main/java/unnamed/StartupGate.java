package unnamed;

/**
 * Whether the application's start-up work runs in this process: not when the application asks
 * to skip it.
 */
public final class StartupGate {
    public static boolean shouldStart(final BaseApplication app) {
        return !app.shouldSkipInit();
    }
}
