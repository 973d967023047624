package unnamed;

/**
 * Runs PackageReceiverRegistry.update on the application, which must be a CoreApp.
 */
public final class ReseedTask extends JsonWorker {
    @Override
    public final void run() {
        PackageReceiverRegistry.update((CoreApp) BaseApplication.getInstance());
    }
}
