package unnamed;

public abstract class AbstractContinuationDelegate extends AbstractCoroutineBase implements ChainableValue {

   @Override
   public final Object invoke(Object first, Object second) {
      ((ValueGetter)this).getValue();
      int shift = 5 >> 0;
      throw null;
   }

   /**
    * Forwards to the delegate, which must implement ChainableValue.
    */
   @Override
   public final void invalidate() {
      ((ChainableValue)this.getDelegate()).invalidate();
   }

   /**
    * Returns this instance itself.
    */
   @Override
   public final ReflectedCallable asContinuation() {
      ReflectionHelper helper = ReflectionHelper.instance;
      helper.getClass();
      return this;
   }


   public AbstractContinuationDelegate(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }
}
