/*
 * Cancels a suspended continuation when its job is cancelled. onCancel gets the cause from the
 * job. For a reusable continuation it first works on the dispatched frame's reusable state and may
 * stop there. Otherwise it cancels the continuation and detaches non-reusable ones from their
 * parent. invoke is the function-style entry and returns Unit.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;

public final class CancellableResume extends CancelNode {

    public final CancellableTask<?> continuation;

    public CancellableResume(CancellableTask<?> cancellableTask) {
        this.continuation = cancellableTask;
    }

    @Override
    public final void onCancel(Throwable th) {
        JobHandle job = this.job;
        JobHandle parent = job == null ? null : job;
        CancellableTask<?> cancellableTask = this.continuation;
        Throwable cause = cancellableTask.getCancellationCause(parent);
        if (cancellableTask.isReusable()) {
            DispatchedFrame frame = (DispatchedFrame) cancellableTask.delegate;
            frame.getClass();
            // postpone the cancellation while the reusable continuation is claimed
            postpone:
            while (true) {
                // A claimed frame has its claimed marker swapped for the cause, and the method
                // returns. A Throwable already stored ends the call. Any other state is cleared to
                // null before normal cancellation. Each compareAndSet retries only while the state
                // is unchanged; otherwise the outer loop re-reads it.
                AtomicReferenceFieldUpdater updater = DispatchedFrame.REUSABLE_STATE;
                Object state = updater.get(frame);
                LottieFileCache claimed = CoroutineUtilsKt.getReusableClaimed();
                if (ObjectChecks.areEqual(state, claimed)) {
                    do {
                        if (updater.compareAndSet(frame, claimed, cause)) {
                            return;
                        }
                    } while (updater.get(frame) == claimed);
                    continue;
                }
                if (state instanceof Throwable) {
                    return;
                }
                do {
                    if (updater.compareAndSet(frame, state, null)) {
                        break postpone;
                    }
                } while (updater.get(frame) == state);
            }
        }
        cancellableTask.cancel(cause);
        if (!cancellableTask.isReusable()) {
            cancellableTask.detachChild();
        }
    }

    @Override
    public final Object invoke(Object obj) {
        onCancel((Throwable) obj);
        return Unit.INSTANCE;
    }
}
