/*
 * Runnable that reports one finished work item to each listener in a list held by a processor,
 * passing the work id and a reschedule flag.
 */
package unnamed;

import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.model.WorkGenerationalId;

import java.util.ArrayList;

/**
 * Notify {@link ExecutionListener} when the execution of the given work completes.
 */
public final class ExecutionListenerNotifier implements Runnable {
    public final Processor processor;
    public final WorkGenerationalId workId;
    public final boolean reschedule;

    public ExecutionListenerNotifier(Processor processor, WorkGenerationalId workId) {
        this.processor = processor;
        this.workId = workId;
        // The only constructor sets this to false, so every notification reports no reschedule.
        this.reschedule = false;
    }

    @Override
    public void run() {
        // Listeners are called while this lock is held.
        synchronized (processor.鷇) {
            for (ExecutionListener listener : (ArrayList<ExecutionListener>) processor.爩) {
                listener.onExecuted(workId, reschedule);
            }
        }
    }
}
