package unnamed;

/**
 * Runs InitTask once per process: it registers the application's AppEventListener and sets
 * BaseApplication.initFlag. A failed run leaves the flag unset, so the next call tries again.
 */
public final class AppInit {
    public static void run() {
        synchronized (AppInit.class) {
            if (!BaseApplication.initFlag.get()) {
                new InitTask().run();
            }
        }
    }
}
