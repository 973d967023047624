/*
 * Relays each 黂 call, with the same node and int, to the wrapped brg delegate. The constructor's
 * double cast lets a delegate typed for a supertype be stored.
 */
package unnamed;

public final class ForwardingEventListener<E> implements auk {
    public final brg<ValueHolder2<? extends E>> delegate;

    public ForwardingEventListener(brg<? super ValueHolder2<? extends E>> cancellableContinuation) {
        this.delegate = (brg<ValueHolder2<? extends E>>) (brg<?>) cancellableContinuation;
    }

    @Override
    public final void 黂(RefCountedNode<?> snapshot, int signal) {
        this.delegate.黂(snapshot, signal);
    }
}
