/*
 * A thread-safe lazy holder that runs its initializer on the first getValue and caches the result,
 * using CoroutineUtils2.DEFAULT_INSTANCE as the not-yet-set marker.
 */
package unnamed;

import java.io.Serializable;

public final class SafeLazy<T> implements ValueHolder<T>, Serializable {
   public volatile Object _value;
   public ResultSupplier<? extends T> initializer;
   public final Object lock;

   public SafeLazy(ResultSupplier supplier) {
      this.initializer = supplier;
      this._value = CoroutineUtils2.DEFAULT_INSTANCE;
      // The lock is the object itself, so outside code that synchronizes on it competes with
      // initialization.
      this.lock = this;
   }

   @Override
   public final T getValue() {
      Object value = this._value;
      CoroutineUtils2 uninitialized = CoroutineUtils2.DEFAULT_INSTANCE;
      // Fast path: the volatile read returns a value another thread already published, without
      // locking.
      if(value != uninitialized) {
         return (T) value;
      }

      Object result;
      synchronized(this.lock) {
         result = this._value;
         // Checking again under the lock keeps the initializer from running twice; if it throws,
         // nothing is stored and the next call tries again.
         if(result == uninitialized) {
            result = this.initializer.getResult();
            this._value = result;
            // The initializer is dropped once it has run.
            this.initializer = null;
         }
      }

      return (T) result;
   }

   @Override
   public final String toString() {
      // toString never triggers initialization.
      return this._value != CoroutineUtils2.DEFAULT_INSTANCE ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
   }
}
