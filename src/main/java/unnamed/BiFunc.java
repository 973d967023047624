package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A two-argument function whose result type is also Function2's result type; invoke runs apply.
 */
public interface BiFunc<P1, P2, R> extends Function2<P1, P2, R> {
    // Implementers define either apply() or Kotlin's invoke(); each one runs the other.
    default R apply(P1 p1, P2 p2) {
        return invoke(p1, p2);
    }

    @Override
    default R invoke(P1 p1, P2 p2) {
        return apply(p1, p2);
    }
}
