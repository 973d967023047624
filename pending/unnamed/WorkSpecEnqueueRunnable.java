/*
 * Writes an updated WorkSpec to the database and replaces its tags. run copies newSpec with the
 * state and counters taken from spec, and bumps 嫺 by one. Below API 26 it may rewrap the worker in
 * ConstraintTrackingWorker. It stores the result with workSpecDao.纊 and deletes then reinserts the
 * tags for workSpecId. Unless shouldResetStart is true, it also calls 爩(-1L, id) and the 纙 DAO's
 * 黂(id).
 */
package unnamed;

import android.os.Build;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.model.WorkTagDao;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import java.util.List;
import java.util.Set;

public final class WorkSpecEnqueueRunnable implements Runnable
{
    public final WorkDatabase database;
    public final WorkSpec spec;
    public final WorkSpec newSpec;
    public final List prerequisiteIds;
    public final String workSpecId;
    public final Set tags;
    public final boolean shouldResetStart;

    public WorkSpecEnqueueRunnable(WorkDatabase database, WorkSpec spec, WorkSpec newSpec, List prerequisiteIds,
            String workSpecId, Set tags, boolean shouldResetStart)
    {
        this.database = database;
        this.spec = spec;
        this.newSpec = newSpec;
        this.prerequisiteIds = prerequisiteIds;
        this.workSpecId = workSpecId;
        this.tags = tags;
        this.shouldResetStart = shouldResetStart;
    }

    @Override
    public final void run() {
        WorkSpecDao workSpecDao = this.database.齸();
        WorkTagDao workTagDao = this.database.鱺();

        WorkSpec copy = this.newSpec;
        WorkSpec workSpec = this.spec;
        WorkInfo.State state = workSpec.鷦;
        int generation = workSpec.鷇;
        int scheduleRequestedAt = workSpec.欚;
        long lastEnqueueTime = workSpec.鑫;
        int period = workSpec.鱎;
        long periodTime = workSpec.糲;
        // The update gets the old 嫺 plus one, for example 2 becomes 3.
        int nextCount = workSpec.嫺 + 1;
        // The new spec takes over the state and counters of the old one.
        WorkSpec update = WorkSpec.鷦(copy, null, state,
                null, null, generation,
                lastEnqueueTime, scheduleRequestedAt, nextCount, periodTime, period, 4447229);
        // When the new spec's 鱎 is 1, the update keeps the new spec's 糲 and its 鱎 goes one above
        // the value copied from the old spec.
        if (copy.鱎 == 1) {
            update.糲 = copy.糲;
            update.鱎++;
        }
        // Below API 26 these constraints are tracked by wrapping the worker in ConstraintTrackingWorker.
        if (Build.VERSION.SDK_INT < 26) {
            Constraints constraints = update.爩;
            String className = ConstraintTrackingWorker.class.getName();
            String workerClassName = update.纊;
            // Wrapping is skipped when the worker already is ConstraintTrackingWorker, which
            // prevents double wrapping. It also needs constraint flag 襺 or 躩 to be set.
            if (!CommonUtils2.objectsEqual(workerClassName, className) && (constraints.襺 || constraints.躩)) {
                Data.Builder builder = new Data.Builder();
                // Starts from the update's existing input data so the original arguments survive
                // the wrap.
                builder.纊(update.躩.黂);
                // Stores the real worker class name under the argument key of
                // ConstraintTrackingWorker, because the worker class itself is replaced below.
                builder.黂.put("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME", workerClassName);
                Data build = builder.黂();
                update = WorkSpec.鷦(update, null, null, ConstraintTrackingWorker.class.getName(), build, 0,
                        0L, 0, 0, 0L, 0, 8388587);
            }
        }

        workSpecDao.纊(update);

        String str = this.workSpecId;
        // Deleting first makes the stored tag set equal to exactly this.tags.
        workTagDao.鷦(str);
        workTagDao.黂(str, this.tags);
        if (!this.shouldResetStart) {
            workSpecDao.爩(-1L, str);
            this.database.纙().黂(str);
        }
    }
}
