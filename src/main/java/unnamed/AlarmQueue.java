package unnamed;

import androidx.collection.SparseArrayCompat;

/**
 * The alarms of LocalAlarmManager by id; an alarm leaves it when it is removed.
 */
public final class AlarmQueue {
    public final SparseArrayCompat<Object> alarms = new SparseArrayCompat<>();
}
