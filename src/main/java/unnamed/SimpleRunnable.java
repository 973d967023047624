package unnamed;

public abstract class SimpleRunnable implements Runnable {
    public abstract void execute();

    /**
     * run has an empty body, so any work in execute must be called directly.
     */
    @Override
    public final void run() {}
}
