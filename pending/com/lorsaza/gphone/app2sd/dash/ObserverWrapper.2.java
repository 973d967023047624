/*
 * Adapts a one-argument ValuePredicate into a LiveData Observer by passing each changed value to
 * it and dropping the result. Equality and hash code depend only on the wrapped function, so two
 * wrappers around equal functions compare equal.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.Observer;

import unnamed.CommonUtils2;
import unnamed.DialogStateProvider;
import unnamed.ValuePredicate;

public final class ObserverWrapper implements Observer, DialogStateProvider {
	public final ValuePredicate function;

	public ObserverWrapper(ValuePredicate function) {
		this.function = function;
	}

	@Override
	public final void onChanged(Object value) {
		this.function.invoke(value);
	}

	@Override
	public final ValuePredicate provideState() {
		return this.function;
	}

	@Override
	public final boolean equals(Object other) {
		boolean equal;
		// The other object must be both an Observer and a DialogStateProvider; anything else,
		// including null, is unequal.
		if (other instanceof Observer && other instanceof DialogStateProvider) {
			equal = CommonUtils2.areEqual((Object) this.function, (Object) ((DialogStateProvider) other).provideState());
		} else {
			equal = false;
		}

		return equal;
	}

	@Override
	public final int hashCode() {
		return this.function.hashCode();
	}
}
