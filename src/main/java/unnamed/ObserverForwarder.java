/*
 * LiveData observer that passes each changed value, unchanged, to a ValueConsumer, so the consumer
 * can be registered where an Observer is needed.
 */
package unnamed;

import androidx.lifecycle.Observer;

public final class ObserverForwarder implements Observer<Object> {
   public final ValueConsumer target;

   public ObserverForwarder(ValueConsumer target) {
      this.target = target;
   }

   @Override
   public final void onChanged(Object value) {
      this.target.onValue(value);
   }
}
