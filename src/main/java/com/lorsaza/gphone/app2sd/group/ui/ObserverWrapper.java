/*
 * Adapts a ValuePredicate into a LiveData Observer: each change hands the new value to the
 * predicate's test, and the result is dropped. Equality and hash code follow the wrapped
 * predicate, so two wrappers around equal predicates compare equal.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import androidx.lifecycle.Observer;

import unnamed.CommonUtils2;
import unnamed.DialogStateProvider;
import unnamed.ValuePredicate;

public final class ObserverWrapper implements Observer, DialogStateProvider {
	public final ValuePredicate predicate;

	public ObserverWrapper(ValuePredicate state) {
		this.predicate = state;
	}

	@Override
	public final boolean equals(Object other) {
		boolean isObserver = other instanceof Observer;
		boolean result = false;
		// Anything that is not both an Observer and a DialogStateProvider, null included, compares
		// unequal.
		if (isObserver && other instanceof DialogStateProvider) {
			ValuePredicate otherPredicate = ((DialogStateProvider) other).provideState();
			result = CommonUtils2.objectsEqual(this.predicate, otherPredicate);
		}

		return result;
	}

	@Override
	public final int hashCode() {
		return this.predicate.hashCode();
	}

	@Override
	public final void onChanged(Object value) {
		this.predicate.test(value);
	}

	@Override
	public final ValuePredicate provideState() {
		return this.predicate;
	}
}
