/*
 * Adapts a ValuePredicate to a LiveData Observer: onChanged passes each new value to the wrapped
 * function and drops its return value, and provideState exposes that function.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.Observer;

import unnamed.CommonUtils2;
import unnamed.DialogStateProvider;
import unnamed.ValuePredicate;

public final class DashboardFragment$ObserverWrapper implements Observer, DialogStateProvider {

   public final ValuePredicate function;

   public DashboardFragment$ObserverWrapper(ValuePredicate function) {
      this.function = function;
   }

   /**
    * Two wrappers compare equal when the other object is both an Observer and a
    * DialogStateProvider and the functions match by CommonUtils2.objectsEqual; hashCode uses the
    * same function so it stays consistent with equals.
    */
   @Override
   public final boolean equals(Object other) {
      boolean result = false;
      if (other instanceof Observer && other instanceof DialogStateProvider) {
         ValuePredicate otherFunction = ((DialogStateProvider)other).provideState();
         result = CommonUtils2.objectsEqual(this.function, otherFunction);
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.function.hashCode();
   }

   @Override
   public final void onChanged(Object value) {
      this.function.test(value);
   }

   @Override
   public final ValuePredicate provideState() {
      return this.function;
   }
}
