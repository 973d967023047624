/*
 * Coroutine context element that resolves continuations and registers listener continuations;
 * CallbackHolder's single INSTANCE serves as its context key.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public interface ScreenCallback extends CoroutineContext.Element {

    Continuation resolve(Continuation source);

    final class CallbackHolder implements CoroutineContext.Key<ScreenCallback> {
        public static final ScreenCallback.CallbackHolder INSTANCE = new ScreenCallback.CallbackHolder();

    }
    int DEFAULT_FLAGS = 0;

    void registerListener(Continuation<?> flowCollector);
}
