package unnamed;

/**
 * Runs PackageReceiverRegistry.update on the application, which must be a CoreApp.
 */
public final class ReseedTask extends BackgroundExecutor.Task {
    @Override
    public final void execute() {
        PackageReceiverRegistry.update((CoreApp) BaseApplication.getInstance());
    }
}
