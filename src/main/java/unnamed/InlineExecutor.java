package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs each command at once on the calling thread. The number only tells its call sites apart.
 */
public final class InlineExecutor implements Executor {
    public final int id;

    public InlineExecutor(int id) {
        this.id = id;
    }

    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
