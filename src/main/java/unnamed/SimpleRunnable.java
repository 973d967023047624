/*
 * Adapts Runnable so subclasses implement execute, which run calls directly.
 */
package unnamed;

public abstract class SimpleRunnable implements Runnable {
    public abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
