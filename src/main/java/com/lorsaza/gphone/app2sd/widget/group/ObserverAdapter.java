/*
 * Adapts a ValuePredicate to a LiveData Observer. Each onChanged value goes to the predicate's
 * test, and the result is dropped. Equality and hash code follow the wrapped predicate, so two
 * adapters around the same predicate compare equal.
 */
package com.lorsaza.gphone.app2sd.widget.group;

public final class ObserverAdapter implements androidx.lifecycle.Observer, unnamed.DialogStateProvider {
    private final unnamed.ValuePredicate predicate;

    public ObserverAdapter(unnamed.ValuePredicate predicate) {
        super();
        this.predicate = predicate;
    }

    public boolean equals(Object other) {
        boolean equal = false;
        if (other instanceof androidx.lifecycle.Observer) {
            if (other instanceof unnamed.DialogStateProvider)
                equal = unnamed.CommonUtils2.objectsEqual(this.predicate, ((unnamed.DialogStateProvider) other).provideState());
        }
        return equal;
    }

    public int hashCode() {
        return predicate.hashCode();
    }

    public void onChanged(Object object) {
        predicate.test(object);
    }

    public unnamed.ValuePredicate provideState() {
        return predicate;
    }
}
