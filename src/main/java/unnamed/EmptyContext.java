/*
 * A singleton coroutine context element that is also its own key, so a lookup matches only when
 * the key is this same object.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class EmptyContext implements CoroutineContext.Element, CoroutineContext.Key<EmptyContext> {

    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final <R> R fold(final R initial, final Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        // A single element folds once: the operation is applied to the initial value and this
        // element.
        return operation.invoke(initial, this);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(final CoroutineContext.Key<E> key) {
        // Returns this only when CommonUtils2.objectsEqual finds the key equal to this singleton;
        // any other key gives null.
        return CommonUtils2.objectsEqual(this, key) ? (E) this : null;
    }

    @Override
    public final CoroutineContext minusKey(final CoroutineContext.Key<?> key) {
        // Uses the standard single-element rule: removing this key leaves an empty context, any
        // other key leaves this unchanged.
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(final CoroutineContext coroutineContext) {
        return CoroutineContext.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public final CoroutineContext.Key<?> getKey() {
        return this;
    }

}
