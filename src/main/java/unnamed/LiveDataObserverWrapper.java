/*
 * Adapts a ValuePredicate into a LiveData Observer that forwards each change to it. Equality and
 * hash come from the wrapped callback, so two wrappers around the same callback count as the same
 * observer.
 */
package unnamed;

import androidx.lifecycle.Observer;

public final class LiveDataObserverWrapper implements Observer, DialogStateProvider {
    public final ValuePredicate wrapped;

    public LiveDataObserverWrapper(ValuePredicate changeCallback) {
        this.wrapped = changeCallback;
    }

    @Override 
    public final boolean equals(Object obj) {
        // Only objects that are both an Observer and a DialogStateProvider can be equal; anything
        // else, including null, gives false.
        if ((obj instanceof Observer) && (obj instanceof DialogStateProvider)) {
            ValuePredicate provideState = ((DialogStateProvider) obj).provideState();
            return CommonUtils2.objectsEqual(this.wrapped, provideState);
        }
        return false;
    }

    @Override 
    public final int hashCode() {
        return this.wrapped.hashCode();
    }

    @Override 
    public final void onChanged(Object obj) {
        this.wrapped.invoke(obj);
    }

    @Override 
    public final ValuePredicate provideState() {
        return this.wrapped;
    }
}
