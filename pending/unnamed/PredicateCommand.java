/*
 * Offers either a value or a wrapped failure to the state inherited from Command through tryOffer.
 * It rereads the state and retries while tryOffer returns the retry marker. The completing-already
 * marker means the offer was refused, so the method returns false; any other result returns true.
 */
package unnamed;

public final class PredicateCommand<T> extends Command implements ItemPredicate<T> {
    public PredicateCommand(boolean z) {
        super(z);
    }

    @Override // unnamed.ItemPredicate
    public boolean acceptsError(Throwable th) {
        Object tryOffer;
        Object obj;
        // The failure is wrapped once, before the loop, so every retry offers the same
        // HandledFailure object.
        HandledFailure handledFailure = new HandledFailure(th, false);
        do {
            tryOffer = tryOffer(getState(), handledFailure);
            obj = CoroutineUtilsKt.getCompletingAlready();
            if (tryOffer == obj) {
                return false;
            }
            StateMarker waitingChildren = CoroutineUtilsKt.getCompletingWaitingChildren();
            // Waiting on children still counts as an accepted offer.
            if (tryOffer == waitingChildren) {
                return true;
            }
        } while (tryOffer == CoroutineUtilsKt.getCompletingRetry());
        return true;
    }

    @Override // unnamed.ItemPredicate
    public boolean accepts(T t) {
        Object tryOffer;
        Object obj;
        do {
            // Same loop as acceptsError, but it offers the raw value and rereads getState on each
            // pass.
            tryOffer = tryOffer(getState(), t);
            obj = CoroutineUtilsKt.getCompletingAlready();
            if (tryOffer == obj) {
                return false;
            }
            StateMarker waitingChildren = CoroutineUtilsKt.getCompletingWaitingChildren();
            if (tryOffer == waitingChildren) {
                return true;
            }
        } while (tryOffer == CoroutineUtilsKt.getCompletingRetry());
        return true;
    }
}
