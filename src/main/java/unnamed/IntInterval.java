/*
 * Closed integer range built on Kotlin's IntProgression, with both bounds inclusive. All empty
 * ranges compare equal and hash to -1, whatever their bounds.
 */
package unnamed;

import kotlin.ranges.IntProgression;

public final class IntInterval extends IntProgression {
    /**
     * Empty because its first bound 1 exceeds its last bound 0.
     */
    public static final IntInterval EMPTY = new IntInterval(1, 0, 1);

    public final boolean containsValue(int value) {
        // Compares only the two bounds, so 3..7 accepts every value from 3 through 7.
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public final boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntInterval) {
            if (isEmpty() && ((IntInterval) other).isEmpty())
                return true;
            IntInterval re = (IntInterval) other;
            return getFirst() == re.getFirst() && getLast() == re.getLast();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (isEmpty())
            return -1;
        // For 3..7 the hash is 31 * 3 + 7 = 100.
        return 31 * getFirst() + getLast();
    }

    @Override
    public final String toString() {
        return "" + getFirst() + ".." + getLast();
    }

    public IntInterval(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
