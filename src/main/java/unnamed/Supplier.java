/*
 * Declares a generic source that returns a value of type T from get, with no arguments.
 */
package unnamed;

public interface Supplier<T> {

    T get();

}
