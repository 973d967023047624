/*
 * Cancellation exception that records the job it relates to; the job field is transient, so it is
 * dropped when the exception is serialized.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public final class CoroutineCancellationException extends CancellationException {
    public final transient Job parentJob;

    public CoroutineCancellationException(String str, Job job) {
        super(str);
        this.parentJob = job;
    }
}
