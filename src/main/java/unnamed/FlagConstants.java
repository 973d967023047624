/*
 * Holds two int constants, both set to zero.
 */
package unnamed;

public final class FlagConstants extends BaseConstantsHolder {
    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
