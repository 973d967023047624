/*
 * Holds a shared singleton whose main-thread executor posts each command to a Handler on the main
 * Looper, plus pool sizes derived from the processor count.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();
    public static final int CORE_POOL_SIZE;
    public static final int MAX_POOL_SIZE;

    public final MainThreadExecutor mainExecutor = new MainThreadExecutor();

    static {
        int processors = Runtime.getRuntime().availableProcessors();
        // For example, with 4 processors the core size is 5 and the maximum is 9.
        CORE_POOL_SIZE = processors + 1;
        MAX_POOL_SIZE = (processors * 2) + 1;
    }

    public static final class MainThreadExecutor implements Executor {
        @Override
        public final void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

}
