/*
 * Hands out job ids from a counter kept in the work database's preference table: the stored value
 * is the id returned, and the value after it is saved for the next call. Ids stay between zero and
 * the bound given to the constructor, and an out-of-range stored value restarts the count.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;
import androidx.work.impl.utils.IdGenerator;

import java.util.concurrent.Callable;

public final class NextJobIdCallable implements Callable {
    public final IdGenerator idGenerator;
    public final int minInclusive;
    public final int maxInclusive;

    public NextJobIdCallable(IdGenerator idGenerator, int i) {
        this.idGenerator = idGenerator;
        this.minInclusive = 0;
        this.maxInclusive = i;
    }

    @Override
    public final Object call() {
        IdGenerator idGenerator = this.idGenerator;
        WorkDatabase workDatabase = idGenerator.workDatabase;
        Long longValue = workDatabase.preferenceDao().getLongValue("next_job_scheduler_id");
        int i = 0;
        int intValue = longValue != null ? longValue.intValue() : 0;
        // At Integer.MAX_VALUE the saved next value wraps to 0 instead of overflowing.
        if (intValue != Integer.MAX_VALUE) {
            i = intValue + 1;
        }
        workDatabase.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long) i));
        int i2 = this.minInclusive;
        // An id outside the range restarts the sequence at the lower bound.
        if (i2 > intValue || intValue > this.maxInclusive) {
            // With bound 100 and stored value 101, 102 is saved first, then overwritten with 1,
            // and 0 is returned.
            workDatabase.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long) (i2 + 1)));
            intValue = i2;
        }
        return Integer.valueOf(intValue);
    }
}
