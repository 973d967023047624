package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs workers off the main thread, on a pool of daemon threads that grows as work comes.
 */
public final class BackgroundExecutor {
    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    public final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            final Thread thread = new Thread(r, "bg-executor");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(final JsonWorker worker) {
        INSTANCE.executor.execute(new Runnable() {
            @Override
            public void run() {
                runNow(worker);
            }
        });
    }

    /**
     * Runs the worker on the calling thread: begin, the work, onError if it throws, then finish.
     */
    public static void runNow(JsonWorker worker) {
        worker.begin();
        try {
            worker.run();
        } catch (Exception e) {
            worker.onError(Task2.forError(e), e);
        } finally {
            worker.finish();
        }
    }
}
