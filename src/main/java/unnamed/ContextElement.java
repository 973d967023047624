package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine context element that carries its own key and follows single-element rules. fold
 * applies the operation once to this element. get returns this element only for a matching key.
 * minusKey and plus defer to Kotlin's default implementations. Subclasses supply the payload.
 */
public abstract class ContextElement implements CoroutineContext.Element {
   private final CoroutineContext.Key<?> key;

   public ContextElement(CoroutineContext.Key<?> key) {
      this.key = key;
   }

   @Override
   public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
      return operation.invoke(initial, this);
   }

   @Override
   public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> otherKey) {
      // Keys are compared through CommonUtils2.objectsEqual; any other key gives null.
      return CommonUtils2.objectsEqual(this.getKey(), otherKey) ? (E) this : null;
   }

   @Override
   public CoroutineContext.Key<?> getKey() {
      return this.key;
   }

   @Override
   public CoroutineContext minusKey(CoroutineContext.Key<?> otherKey) {
      return CoroutineContext.Element.DefaultImpls.minusKey(this, otherKey);
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return CoroutineContext.DefaultImpls.plus(this, context);
   }
}
