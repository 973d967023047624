package unnamed;

/**
 * Stand-in for the decoder of the license lines that the diagnostic report keeps encoded in its
 * code. Those strings stay hidden in this build: decode hands the encoded text back unchanged.
 */
public final class EncodedText {
    private EncodedText() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
