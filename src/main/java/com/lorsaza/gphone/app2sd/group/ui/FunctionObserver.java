/*
 * Adapts a ValuePredicate to a lifecycle Observer: onChanged passes each value to the function and
 * drops its result. Equality and the hash code follow only the wrapped function, so two wrappers
 * around the same function count as the same observer.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import androidx.lifecycle.Observer;

import unnamed.CommonUtils2;
import unnamed.DialogStateProvider;
import unnamed.ValuePredicate;

public final class FunctionObserver implements Observer, DialogStateProvider {

    public final ValuePredicate function;

    public FunctionObserver(ValuePredicate function) {
        super();
        this.function = function;
    }

    @Override
    public final boolean equals(Object it) {
        boolean result;
        if (it instanceof Observer && it instanceof DialogStateProvider) {
            result = CommonUtils2.objectsEqual(this.function, ((DialogStateProvider) it).provideState());
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals, which compares only the wrapped function.
        return function.hashCode();
    }

    @Override
    @SuppressWarnings({"unchecked", "RedundantSuppression"})
    public final void onChanged(final Object t) {
        this.function.test(t);
    }

    @Override
    public final ValuePredicate provideState() {
        return function;
    }
}
