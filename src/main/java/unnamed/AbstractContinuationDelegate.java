/*
 * Base for property references with two receivers. Calling it reads the property through get with
 * both arguments, and invalidate is forwarded to the reflected object.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty2;

public abstract class AbstractContinuationDelegate extends PropertyReference implements ChainableValue {

   @Override
   public final Object invoke(Object first, Object second) {
      return ((KProperty2)this).get(first, second);
   }

   @Override
   public final void invalidate() {
      ((ChainableValue)this.getReflected()).invalidate();
   }

   @Override
   public final KCallable computeReflected() {
      // The reflection factory is read, but this object itself is returned as the reflected
      // callable.
      ReflectionFactory helper = ReflectionHelper.factory;
      helper.getClass();
      return this;
   }


   public AbstractContinuationDelegate(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }
}
