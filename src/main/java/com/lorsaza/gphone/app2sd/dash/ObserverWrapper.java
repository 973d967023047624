/*
 * Adapts a ValuePredicate callback into a LiveData Observer: each new value goes to test, and the
 * result is dropped. Equality and hash code follow the wrapped predicate, so two wrappers around
 * the same predicate count as the same observer.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.Observer;

import unnamed.CommonUtils2;
import unnamed.DialogStateProvider;
import unnamed.ValuePredicate;

public final class ObserverWrapper implements Observer, DialogStateProvider {
    public final ValuePredicate predicate;

    public ObserverWrapper(ValuePredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = false;
        // Only an object that is both an Observer and a DialogStateProvider can be equal; any
        // other type compares unequal.
        if (other instanceof Observer && other instanceof DialogStateProvider) {
            ValuePredicate otherPredicate = ((DialogStateProvider) other).provideState();
            equal = CommonUtils2.objectsEqual(this.predicate, otherPredicate);
        }

        return equal;
    }

    @Override
    public final ValuePredicate provideState() {
        return this.predicate;
    }

    @Override
    public final int hashCode() {
        return this.predicate.hashCode();
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        this.predicate.test(value);
    }
}
