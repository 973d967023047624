/*
 * Declares a link that returns the next element of a chain.
 */
package unnamed;

public interface Chainable {

    Chainable next();
}
