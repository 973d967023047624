/*
 * Runs each task at once on the calling thread; INSTANCE is one shared executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DirectExecutor2 implements Executor {
    public static final DirectExecutor2 INSTANCE = new DirectExecutor2();

    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
