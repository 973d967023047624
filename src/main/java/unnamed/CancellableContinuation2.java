/*
 * Extends Continuation with cancellation by a Throwable cause, a cancelled query, and several
 * resume variants, two of which also take a ValuePredicate.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineDispatcher;

public interface CancellableContinuation2<T> extends Continuation<T> {

    boolean cancel(Throwable cause);

    boolean isCancelled();

    void resume(Object token);

    void resumeWithException(CoroutineDispatcher task, Unit value);

    void resumeWithCancel(T value, ValuePredicate<? super Throwable, Unit> onCancellation);

    LottieFileCache tryResume(Object value, ValuePredicate onCancellation);

}
