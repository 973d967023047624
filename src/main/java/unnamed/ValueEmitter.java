/*
 * Flow collector that stores an emitted value in a ValueBox and then throws AbortFlowException
 * naming itself as owner. The caller can then tell its own abort from any other exception and read
 * the value, as a first-value operator does.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class ValueEmitter implements FlowCollector<Object> {
   public final ValueBox box;

   public ValueEmitter(ValueBox box) {
      this.box = box;
   }

   @Override
   public final Object emit(Object value, Continuation<? super Unit> continuation) {
      this.box.value = value;
      // Stops the collection right after the first value
      throw new AbortFlowException(this);
   }
}
