package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * One-argument function; R is the result type and need not be Boolean. invoke runs test.
 */
public interface ValuePredicate<P1, R> extends Function1<P1, R> {
    // Implementers define either test() or Kotlin's invoke(); each one runs the other.
    default R test(P1 p) {
        return invoke(p);
    }

    @Override
    default R invoke(P1 p) {
        return test(p);
    }
}
