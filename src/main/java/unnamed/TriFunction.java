package unnamed;

/**
 * Kotlin's Function3: a three-argument function of its result type.
 */
public interface TriFunction<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {

    R invoke(P1 params1, P2 params2, P3 params3);
}
