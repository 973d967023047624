/*
 * Adapts a ValuePredicate into a LiveData Observer: onChanged passes each value to the predicate's
 * test and drops its result. Equality and hash follow the wrapped predicate, so wrappers around
 * equal predicates count as the same observer.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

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
  public final boolean equals(Object other) {
    // Any object that is both an Observer and a DialogStateProvider can match, not only another
    // ObserverWrapper.
    if (other instanceof Observer && other instanceof DialogStateProvider) {
      return CommonUtils2.objectsEqual(function, ((DialogStateProvider) other).provideState());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return function.hashCode();
  }

  @Override
  public final void onChanged(Object obj) {
    function.test(obj);
  }

  @Override
  public final ValuePredicate provideState() {
    return function;
  }
}
