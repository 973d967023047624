/*
 * Orders byte arrays by length first, then element by element as signed bytes.
 */
package unnamed;

import java.util.Comparator;

public final class ByteArrayComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        final byte[] one = (byte[]) o1;
        final byte[] two = (byte[]) o2;
        if (one.length == two.length) {
            for (int i = 0; i < one.length; i++) {
                byte b = one[i];
                byte b2 = two[i];
                if (b != b2) {
                    // Bytes compare as signed values: (byte) 0x80 against 1 gives -128 - 1 = -129,
                    // so it sorts first.
                    return b - b2;
                }
            }
            return 0;
        }
        // {1} against {0, 0} gives -1, because a shorter array always comes first whatever its
        // content.
        return one.length - two.length;
    }
}
