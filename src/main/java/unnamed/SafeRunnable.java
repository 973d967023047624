package unnamed;

/**
 * A Runnable whose failure is reported instead of thrown, so a posted task cannot crash the
 * thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {
    public abstract void runSafely();

    @Override
    public final void run() {
        try {
            runSafely();
        } catch (Throwable th) {
            BaseApplication.reportError(getClass().getName() + ".run()", th);
        }
    }
}
