/*
 * Registers an AppEventListener with the application, then sets initFlag; a throwable is
 * swallowed, leaving the flag unset if registration fails.
 */
package unnamed;

public final class InitTask extends JsonWorker {

    @Override
    public final void run() {
        try {
            BaseApplication.getInstance().addListener(new AppEventListener());
            BaseApplication.initFlag.set(true);
        } catch (Throwable t) {
        }
    }
}
