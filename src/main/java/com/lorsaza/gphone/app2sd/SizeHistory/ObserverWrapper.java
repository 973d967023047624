/*
 * Adapts a ValuePredicate to a LiveData Observer: onChanged passes each value to the predicate's
 * test and drops its result. Equality and hashCode follow the held predicate, so two wrappers
 * around equal predicates compare equal.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.lifecycle.Observer;

import unnamed.CommonUtils2;
import unnamed.DialogStateProvider;
import unnamed.ValuePredicate;

public final
class ObserverWrapper implements Observer, DialogStateProvider {
	public final ValuePredicate predicate;

	public ObserverWrapper(ValuePredicate predicate) {
		this.predicate= predicate;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Observer && other instanceof DialogStateProvider
				&& CommonUtils2.objectsEqual(predicate, ((DialogStateProvider) other).provideState());
	}

	@Override
	public int hashCode() {
		return predicate.hashCode();
	}

	@Override
	public void onChanged(Object arg) {
		predicate.test(arg);
	}

	@Override
	public ValuePredicate provideState() {
		return predicate;
	}

}
