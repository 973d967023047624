/*
 * Adapts a ValuePredicate to a LiveData Observer: each new value goes to the predicate's test and
 * the result is dropped. Equality accepts any object that is both an Observer and a
 * DialogStateProvider and compares predicates through CommonUtils2.objectsEqual, while hashCode
 * comes from the predicate, so the predicate must not be null.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.Observer;

import unnamed.CommonUtils2;
import unnamed.DialogStateProvider;
import unnamed.ValuePredicate;

public final class ObserverWrapper implements Observer, DialogStateProvider {
    public final ValuePredicate predicate;

    public ObserverWrapper(ValuePredicate pather) {
        this.predicate = pather;
    }

    @Override
    public final void onChanged(Object value) {
        this.predicate.test(value);
    }

    @Override
    public final ValuePredicate provideState() {
        return this.predicate;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof Observer && other instanceof DialogStateProvider) {
            ValuePredicate value = ((DialogStateProvider) other).provideState();
            return CommonUtils2.objectsEqual(this.predicate, value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.predicate.hashCode();
    }

}
