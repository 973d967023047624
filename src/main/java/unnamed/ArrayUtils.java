/*
 * Thin helpers over System.arraycopy, Arrays.copyOfRange and Arrays.fill that take ranges as a
 * start and an end instead of a length.
 */
package unnamed;

import java.util.Arrays;

public class ArrayUtils extends Base64Encoder {
    public static void copyIntRange(int dstOffset, int srcStart, int srcEnd, int[] src, int[] dst) {
        System.arraycopy(src, srcStart, dst, dstOffset, srcEnd - srcStart);
    }

    public static Object[] copyOfRangeChecked(int from, int to, Object[] original) {
        int originalLength = original.length;
        // Arrays.copyOfRange would pad with nulls past the end of the array; this check throws
        // instead.
        if (to > originalLength) {
            throw new IndexOutOfBoundsException("toIndex (" + to + ") is greater than size (" + originalLength + ").");
        }
        return Arrays.copyOfRange(original, from, to);
    }

    public static void copyObjectRange(int dstOffset, int srcStart, int srcEnd, Object[] src, Object[] dst) {
        System.arraycopy(src, srcStart, dst, dstOffset, srcEnd - srcStart);
    }

    public static void fillWithSentinel(long[] array) {
        // Fills every slot with one fixed long value.
        Arrays.fill(array, 0, array.length, -9187201950435737472L);
    }

    // bit 4 of defaults: start at 0; bit 8: copy up to src.length
    public static void copyArrayWithFlags(Object[] src, Object[] dst, int srcStart, int srcEnd, int defaults) {
        // Example: defaults 12 sets both bits, so all of src is copied to the start of dst.
        int startDefault = defaults & 4;
        if (startDefault != 0) {
            srcStart = 0;
        }
        if ((defaults & 8) != 0) {
            srcEnd = src.length;
        }
        System.arraycopy(src, srcStart, dst, 0, srcEnd - srcStart);
    }
}
