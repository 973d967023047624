/*
 * Callback with no arguments or result, run by calling invoke.
 */
package unnamed;

public interface Callback {
    void invoke();
}
