package unnamed;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;

/**
 * A supervisor job: a failed child never cancels it, so childCancelled never returns true.
 */
public final class NoRetryHandler extends JobImpl {
    public NoRetryHandler(Job job) {
        super(job);
    }

    @Override
    public final boolean childCancelled(Throwable th) {
        return false;
    }
}
