package unnamed;

/**
 * Invocable that also exposes an integer priority for callers to use.
 */
public interface Prioritized<R> extends Invocable<R> {
   int getPriority();
}
