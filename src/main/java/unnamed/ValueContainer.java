/*
 * Wraps one mutable int field, 0 at start, that callers read and write directly.
 */
package unnamed;

public final class ValueContainer {
    public int value;

}
