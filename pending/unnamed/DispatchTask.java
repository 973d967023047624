/*
 * Runs one of two deferred jobs from a Runnable. For kind 0 it cancels one work ID on each given
 * scheduler and then hands the configuration, database and schedulers to Schedulers.schedule. For
 * any other kind it looks up the transport backend for an event's context, decorates the event,
 * runs FetchCheck inside the scheduler's synchronization guard and reports the outcome to a
 * callback. The four Object fields are cast to kind-specific types in run, so a field of the wrong
 * type throws ClassCastException out of run.
 */
package unnamed;

import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.List;
import java.util.logging.Logger;

/**
 * Runs one of two deferred tasks chosen by {@link #kind}: rescheduling work
 * (kind 0) or scheduling a transport event (any other kind).
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run: 0 for the work-rescheduling path, every other value for the
     * transport path.
     */
    public final int kind;
    /**
     * Untyped argument slots whose meaning depends on kind; they are cast in run, never at
     * construction.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DispatchTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                List<Scheduler> schedulers = (List<Scheduler>) first;
                WorkGenerationalId id = (WorkGenerationalId) second;
                Configuration configuration = (Configuration) third;
                WorkDatabase database = (WorkDatabase) fourth;
                int schedulersConstant = Schedulers.黂;
                // Cancels on every scheduler before the schedule call below, so none of them still
                // holds the old registration for this ID when work is placed again.
                for (Scheduler scheduler : schedulers) {
                    scheduler.cancel(id.workSpecId);
                }
                Schedulers.schedule(configuration, database, schedulers);
                return;
            }
            default: {
                DefaultScheduler scheduler = (DefaultScheduler) first;
                TransportContext context = (TransportContext) second;
                TransportScheduleCallback callback = (TransportScheduleCallback) third;
                EventInternal event = (EventInternal) fourth;
                Logger logger = DefaultScheduler.LOGGER;
                try {
                    // An unregistered backend name does not throw: the callback receives an
                    // IllegalArgumentException carrying the same message as the warning, and
                    // nothing is stored.
                    TransportBackend backend = scheduler.backendRegistry.get(context.getBackendName());
                    if (backend == null) {
                        String message = "Transport backend '" + context.getBackendName() + "' is not registered";
                        logger.warning(message);
                        callback.onSchedule(new IllegalArgumentException(message));
                    } else {
                        // The event is decorated by its backend outside the guard, and only the
                        // decorated copy goes into the critical section.
                        EventInternal decorated = backend.decorate(event);
                        SynchronizationGuard guard = scheduler.guard;
                        int flags = 0 | 2;
                        // Success is reported with null only after the guarded section returns, so
                        // a failure inside it reaches the catch instead.
                        guard.runCriticalSection(new FetchCheck(scheduler, context, decorated, 2));
                        callback.onSchedule(null);
                    }
                } catch (Exception e) {
                    // Any exception from the lookup, decoration or guarded section is logged and
                    // passed to the callback, so the caller is told of each failure.
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onSchedule(e);
                }
                return;
            }
        }
    }
}
