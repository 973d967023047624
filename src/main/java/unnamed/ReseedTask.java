package unnamed;

/**
 * Runs PackageReceiverRegistry.registerPackageListener on the application, which must be a
 * CoreApp.
 */
public final class ReseedTask extends JsonWorker {
    @Override
    public final void run() {
        PackageReceiverRegistry.registerPackageListener((CoreApp) BaseApplication.getInstance());
    }
}
