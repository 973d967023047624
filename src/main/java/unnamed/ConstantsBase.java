/*
 * Abstract DontAskAgainDialog subclass that only adds one int constant, zero.
 */
package unnamed;

public abstract class ConstantsBase extends DontAskAgainDialog {
    public static final int MAX_VALUE_HOLDER = 0;
}
