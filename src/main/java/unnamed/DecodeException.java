package unnamed;

/**
 * An encoded string was not decoded.
 */
public final class DecodeException extends Exception {
    public DecodeException() {
        super("not decoded");
    }
}
