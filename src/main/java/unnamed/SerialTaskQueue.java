/*
 * Runs queued Runnables one at a time on the calling thread through drain, stopping when the queue
 * is empty or while paused is set and resumed isn't.
 */
package unnamed;

import java.util.ArrayDeque;

public final class SerialTaskQueue {
    public final void drain() {
        // running blocks re-entry: a task that calls drain again returns at once, and the outer
        // loop runs whatever that task queued.
        if (running) {
            return;
        }
        try {
            running = true;
            while (true) {
                ArrayDeque<Runnable> executor = queue;
                if (executor.isEmpty() || (!resumed && paused)) {
                    break;
                } else {
                    Runnable runnable = executor.poll();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        } finally {
            // The finally block clears running even when a task throws, so a later drain can
            // start; the throwing task has already been removed from the queue.
            running = false;
        }
    }

    public SerialTaskQueue(int limit) {
        this.limit = limit;
        paused = true;
        queue = new ArrayDeque<>();
    }

    public final ArrayDeque<Runnable> queue;
    public boolean paused;
    public boolean resumed;
    public final int limit;
    public boolean running;
}
