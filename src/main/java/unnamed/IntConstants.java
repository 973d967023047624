/*
 * Holds the int constant zero; the static initializer builds one discarded instance.
 */
package unnamed;

public final class IntConstants extends ConstantsRoot {
    public static final int ZERO = 0;

    static {
        new IntConstants();
    }
}
