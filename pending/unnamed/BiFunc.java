package unnamed;

/**
 * A two-argument function whose result type is also FunctionBase's type parameter.
 */
public interface BiFunc<P1, P2, R> extends FunctionBase<R> {
    R apply(P1 p1, P2 p2);
}
