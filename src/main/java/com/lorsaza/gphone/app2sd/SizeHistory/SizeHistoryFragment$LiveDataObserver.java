/*
 * Adapts a ValuePredicate into a LiveData observer that forwards each new value to it. Equality
 * and hash code follow the wrapped predicate: two wrappers compare equal when
 * CommonUtils2.objectsEqual matches their predicates, so code comparing observers sees two
 * wrappers of one predicate as the same.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.lifecycle.Observer;

import unnamed.CommonUtils2;
import unnamed.DialogStateProvider;
import unnamed.ValuePredicate;

public final class SizeHistoryFragment$LiveDataObserver implements Observer, DialogStateProvider {
    public final ValuePredicate predicate;
    public SizeHistoryFragment$LiveDataObserver(ValuePredicate predicate) { this.predicate = predicate; }
    @Override public final boolean equals(Object other) {
        return other instanceof Observer && other instanceof DialogStateProvider
            && CommonUtils2.objectsEqual(predicate, ((DialogStateProvider) other).provideState());
    }
    @Override public final int hashCode() { return predicate.hashCode(); }
    @Override public final void onChanged(Object value) { predicate.invoke(value); }
    @Override public final ValuePredicate provideState() { return predicate; }
}
