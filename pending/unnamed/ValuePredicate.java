package unnamed;

/**
 * One-argument function; R is the result type and need not be Boolean.
 */
public interface ValuePredicate<P1, R> extends BaseFunction<R> {
    R test(P1 p);
}
