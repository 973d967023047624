/*
 * Base for predicates that decide whether one item of type F matches.
 */
package unnamed;

public abstract class MatcherFilter<F> {

    public abstract boolean matches(F item);

}
