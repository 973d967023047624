/*
 * Declares the contract of a coroutine job that lives in a CoroutineContext. It covers attaching
 * children, cancellation, completion handlers, suspending join, start and state queries.
 * DefaultImpls fills default arguments from a bit mask, and Key is used to find the job in a
 * context.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public interface Job extends CoroutineContext.Element {
    ChildHandle attachChild(Command child);

    void cancel(CancellationException cause);

    Action invokeOnCompletion(ValuePredicate<? super Throwable, Unit> handler);

    Action invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, ValuePredicate<? super Throwable, Unit> handler);

    Object join(Continuation<? super Unit> continuation);

    boolean start();

    Job getParent();

    boolean isCompleted();

    boolean isCancelled();

    boolean isActive();

    CancellationException getCancellationException();

    int 纊 = 0;

    final class DefaultImpls {
        /**
         * Mask bit 1 forces onCancelling to false, and bit 2 sets invokeImmediately, which is
         * otherwise false. For example, mask 3 with onCancelling true calls through with false and
         * true.
         */
        public static Action invokeOnCompletion(Job job, boolean onCancelling, JobBase handler, int mask) {
            boolean invokeImmediately = false;
            if ((mask & 1) != 0) {
                onCancelling = false;
            }
            if ((mask & 2) != 0) {
                invokeImmediately = true;
            }
            return job.invokeOnCompletion(onCancelling, invokeImmediately, handler);
        }
    }

    final class Key implements CoroutineContext.Key<Job> {
        public static final Job.Key Key = new Job.Key();
    }
}
