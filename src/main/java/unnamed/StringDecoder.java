package unnamed;

/**
 * Stand-in for the decoder of the strings the app keeps encoded in its code (diagnostic-report
 * file names and keys, the expected signing digest, lookup keys). Those strings stay hidden in
 * this build: every call fails with DecodeException, and the callers take their failure paths.
 */
public final class StringDecoder {
    public static final int DEFAULT_FLAGS = 0;

    public static String decode(String encoded) throws DecodeException {
        throw new DecodeException();
    }

    public static String decodeString(String encoded, String key) throws DecodeException {
        throw new DecodeException();
    }

    public static byte[] decodeBytes(byte[] encoded, int length, int flags) throws DecodeException {
        throw new DecodeException();
    }
}
