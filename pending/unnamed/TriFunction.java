package unnamed;

/**
 * A three-argument function that is also a ResultProvider of its result type.
 */
public interface TriFunction<P1, P2, P3, R> extends ResultProvider<R> {

    R apply(P1 params1, P2 params2, P3 params3);
}
