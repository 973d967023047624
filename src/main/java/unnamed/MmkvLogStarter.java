/*
 * Starts the RunLogger's QueueWorker on a new thread named "MmkvRunLogConsumer". If creating or
 * starting the thread throws, it sets the owner's queue to null while holding the owner's lock.
 */
package unnamed;

public final class MmkvLogStarter extends JsonWorker {
    public final RunLogger owner;

    public MmkvLogStarter(RunLogger runLogger) {
        this.owner = runLogger;
    }

    @Override
    public final void run() {
        RunLogger runLogger;
        try {
            Thread thread = new Thread(this.owner.new QueueWorker());
            thread.setName("MmkvRunLogConsumer");
            thread.start();
        } catch (Throwable th) {
            // the consumer could not be started, so drop the queue
            synchronized (this.owner.lock) {
                runLogger = this.owner;
                runLogger.queue = null;
            }
        }
    }
}
