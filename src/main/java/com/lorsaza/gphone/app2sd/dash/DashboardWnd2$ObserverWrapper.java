/*
 * Adapts a ValuePredicate into a LiveData Observer: each onChanged passes the new value to the
 * predicate and drops its result. Another object is equal when it is both an Observer and a
 * DialogStateProvider whose provided predicate matches by CommonUtils2.objectsEqual, and hashCode
 * comes from the predicate, so two wrappers around the same predicate count as one observer.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.Observer;

import unnamed.CommonUtils2;
import unnamed.DialogStateProvider;
import unnamed.ValuePredicate;

public final class DashboardWnd2$ObserverWrapper implements Observer, DialogStateProvider {
   public final ValuePredicate predicate;

   public DashboardWnd2$ObserverWrapper(ValuePredicate predicate) {
      this.predicate = predicate;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isEqual = false;
      if (other instanceof Observer && other instanceof DialogStateProvider) {
         ValuePredicate otherPredicate = ((DialogStateProvider)other).provideState();
         isEqual = CommonUtils2.objectsEqual(this.predicate, otherPredicate);
      }

      return isEqual;
   }

   @Override
   public final int hashCode() {
      return this.predicate.hashCode();
   }

   @Override
   public final void onChanged(Object value) {
      this.predicate.invoke(value);
   }

   @Override
   public final ValuePredicate provideState() {
      return this.predicate;
   }
}
