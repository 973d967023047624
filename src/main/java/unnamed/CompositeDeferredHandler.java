/*
 * Fans one provider out to two handlers in a fixed order. first runs before second, and an
 * exception from first keeps second from ever seeing the provider.
 */
package unnamed;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/** A {@link Deferred.DeferredHandler} that delegates to two other {@link Deferred.DeferredHandler}s. */
public final class CompositeDeferredHandler implements Deferred.DeferredHandler {
  public final Deferred.DeferredHandler first;
  public final Deferred.DeferredHandler second;

  public CompositeDeferredHandler(Deferred.DeferredHandler first, Deferred.DeferredHandler second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void handle(Provider p) {
    first.handle(p);
    second.handle(p);
  }
}
