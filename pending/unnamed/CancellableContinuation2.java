package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Continuation that can also be cancelled, or resumed together with a cancellation handler.
 */
public interface CancellableContinuation2<T> extends Continuation<T> {

    boolean cancel(Throwable cause);

    boolean isCancelled();

    void resume(Object token);

    void resumeWithException(BaseTask task, Unit value);

    void resumeWithCancel(T value, ValuePredicate<? super Throwable, Unit> onCancellation);

    LottieFileCache tryResume(Object value, ValuePredicate onCancellation);

}
