package unnamed;

/**
 * The start-up work CoreAppInitCoroutine runs on the main thread. With reload (Android 8 or later
 * and target SDK 26 or later) the package broadcasts no longer reach the manifest receiver, so the
 * package listener is registered at run time (ReseedTask).
 */
public final class StartAppTask extends JsonWorker {
    public final CoreApp app;
    public final boolean reload;

    public StartAppTask(CoreApp app, boolean reload) {
        this.app = app;
        this.reload = reload;
    }

    @Override
    public void run() {
        if (reload) {
            new ReseedTask().run();
        }
    }
}
