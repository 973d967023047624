/*
 * Clamps a long into [minimum, maximum]: clampLong(15, 0, 10) gives 10, and a minimum above the
 * maximum throws.
 */
package unnamed;

public class LongMath extends StorageUtils2 {

    public static long clampLong(long value, long minimum, long maximum) {
        if (minimum <= maximum) {
            return value < minimum ? minimum : value > maximum ? maximum : value;
        } else {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
        }
    }
}
