package unnamed;

/**
 * Kotlin's FunctionBase that also exposes its arity as an integer priority for callers to use.
 */
public interface Prioritized<R> extends kotlin.jvm.internal.FunctionBase<R> {
   int getPriority();

   @Override
   default int getArity() {
      return getPriority();
   }
}
