/*
 * Lazy holder that runs its initializer on the first getValue, caches the result and drops the
 * initializer. The sentinel CoroutineUtils2.DEFAULT_INSTANCE marks the value as not yet computed.
 * There is no locking, so concurrent first calls may each run the initializer.
 */
package unnamed;

import java.io.Serializable;

public final class UnsafeLazy<T> implements ValueHolder<T>, kotlin.Lazy<T>, Serializable {

    public ResultSupplier<? extends T> initializer;
    public Object value;

    @Override
    public final T getValue() {
        if (this.value == CoroutineUtils2.DEFAULT_INSTANCE) {
            ResultSupplier<? extends T> resultSupplier = this.initializer;
            T getResult = resultSupplier.getResult();
            this.value = getResult;
            // Dropping the initializer lets it be collected. The sentinel check keeps it from
            // being used again.
            this.initializer = null;
        }
        return (T) this.value;
    }

    @Override
    public final boolean isInitialized() {
        return this.value != CoroutineUtils2.DEFAULT_INSTANCE;
    }

    @Override
    public final String toString() {
        // toString never forces initialization and returns a fixed message until the value exists.
        return this.value != CoroutineUtils2.DEFAULT_INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
