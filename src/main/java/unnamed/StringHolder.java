/*
 * Mutable holder for a single string, null until value is set.
 */
package unnamed;

public final class StringHolder {
    public String value;
}
