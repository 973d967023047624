/*
 * ExecutionListener that, whenever a unit of work finishes, queues a DispatchTask on the executor
 * it was built with. The task carries the scheduler list, the work's generational id, the
 * configuration and the database, so the follow-up runs on that executor rather than on the thread
 * that reported completion.
 */
package unnamed;

import androidx.work.Configuration;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import java.util.List;
import java.util.concurrent.Executor;

public final class WorkExecutionListener implements ExecutionListener {

    public final Executor taskExecutor;

    public final List schedulers;

    public final Configuration configuration;

    public final WorkDatabase workDatabase;

    public WorkExecutionListener(SerialExecutor serialExecutor, List list, Configuration configuration, WorkDatabase workDatabase) {
        this.taskExecutor = serialExecutor;
        this.schedulers = list;
        this.configuration = configuration;
        this.workDatabase = workDatabase;
    }

    @Override // androidx.work.impl.ExecutionListener
    public final void onExecuted(final WorkGenerationalId workGenerationalId, final boolean z) {
        // Each completion creates a fresh DispatchTask, and the last argument is always the
        // constant 0.
        this.taskExecutor.execute(new DispatchTask(this.schedulers, workGenerationalId, this.configuration, this.workDatabase, 0));
    }
}
