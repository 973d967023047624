/*
 * Adapts a one-argument callback to a LiveData Observer, passing each changed value straight to
 * it. Equality and hash code follow the wrapped callback, which provideState exposes: another
 * object is equal only if it is both an Observer and a DialogStateProvider whose state equals this
 * callback. Two adapters around the same callback therefore count as the same observer.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.Observer;

import unnamed.DialogStateProvider;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ValuePredicate;

public final class DashboardWnd$ObserverAdapter implements Observer, DialogStateProvider {
    public final ValuePredicate function;

    public DashboardWnd$ObserverAdapter(ValuePredicate function) {
        this.function = function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object that) {
        boolean z = false;
        if (that instanceof Observer) {
            if ((that instanceof DialogStateProvider) && Intrinsics.areEqual(this.function, ((DialogStateProvider) that).provideState())) {
                z = true;
            }
            return z;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }

    @Override // unnamed.DialogStateProvider
    public final ValuePredicate provideState() {
        return this.function;
    }
}
