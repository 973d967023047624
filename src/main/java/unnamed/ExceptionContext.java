/*
 * Pairs a Throwable with a CoroutineContext and forwards every CoroutineContext call to that
 * wrapped context, so lookups and folds see only the wrapped context's elements.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {
    public final Throwable exception;
    public final CoroutineContext context;

    public ExceptionContext(CoroutineContext context, Throwable exception) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return this.context.get(key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return this.context.minusKey(key);
    }

    /**
     * Like minusKey, this returns the wrapped context's result, which no longer carries the stored
     * exception.
     */
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }
}
