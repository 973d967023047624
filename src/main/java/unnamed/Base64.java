/*
 * Decodes standard Base64 text into a string. The first static block fills the 64-character
 * alphabet A-Z, a-z, 0-9, '+', '/'. The second block inverts it into a 128-entry lookup table and
 * must follow the first, because it reads the alphabet.
 */
package unnamed;

public final class Base64 {
    public final static char[] alphabet = new char[64];

    static {
        char ulcletter;
        char c;
        char decimal;
        int pos = 0;
        for (ulcletter = 'A'; ulcletter <= 'Z'; ++ulcletter) {
            alphabet[pos++] = ulcletter;
        }
        for (c = 'a'; c <= 'z'; ++c) {
            alphabet[pos++] = c;
        }
        for (decimal = '0'; decimal <= '9'; ++decimal) {
            alphabet[pos++] = decimal;
        }
        alphabet[pos++] = '+';
        alphabet[pos] = '/';
    }

    public final static byte[] map2 = new byte[128];

    static {
        for (int i = 0; i < map2.length; i++) {
            // Code points outside the alphabet map to -1, which decode rejects.
            map2[i] = -1;
        }
        for (int i = 0; i < 64; i++) {
            map2[alphabet[i]] = (byte) i;
        }
    }

    /**
     * Decodes a BASE64 string.
     *
     * @param value the strigto decode.
     * @return the decoded <CODE>String</CODE>.
     */
    public final static String decode(String value) {
        char[] chars = value.toCharArray();
        int len = chars.length;
        if (len % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        // Trailing '=' padding is dropped before sizing: 8 characters ending in "==" leave 6, and
        // 6*3/4 gives 4 output bytes. An empty string passes and yields an empty result.
        while (len > 0 && chars[len - 1] == '=') {
            len--;
        }
        int oLen = (len * 3) / 4;
        byte[] out = new byte[oLen];
        int ip = 0;
        int op = 0;
        while (ip < len) {
            int i0 = chars[ip++];
            int i1 = chars[ip++];
            // A missing third or fourth character reads as 'A', value 0, and the oLen checks below
            // cut off the bytes it would add.
            int i2 = ip < len ? chars[ip++] : 'A';
            int i3 = ip < len ? chars[ip++] : 'A';
            // This check runs before indexing, so a character above 127 throws here instead of
            // going past the table.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                throw new IllegalArgumentException ("Illegal character in Base64 encoded data.");
            }
            int b0 = map2[i0];
            int b1 = map2[i1];
            int b2 = map2[i2];
            int b3 = map2[i3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException ("Illegal character in Base64 encoded data.");
            }
            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            out[op++] = (byte) o0;
            if (op < oLen) {
                out[op++] = (byte) o1;
            }
            if (op < oLen) {
                out[op++] = (byte) o2;
            }
        }
        // The bytes become text through the platform default charset.
        return new String(out);
    }
}
