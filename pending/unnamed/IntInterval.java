package unnamed;

public final class IntInterval extends IntRange {
    /**
     * 1..0 has first above last, so it is empty.
     */
    public static final IntInterval EMPTY = new IntInterval(1, 0, 1);

    public final boolean containsValue(int value) {
        return first <= value && value <= last;
    }

    @Override
    public final boolean isEmpty() {
        return first > last;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntInterval) {
            // All empty intervals are equal whatever their bounds, e.g. 5..3 equals 1..0. Step is
            // never compared.
            if (isEmpty() && ((IntInterval) other).isEmpty())
                return true;
            IntInterval re = (IntInterval) other;
            return first == re.first && last == re.last;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A constant for empty intervals keeps hashCode consistent with equals.
        if (isEmpty())
            return -1;
        return 31 * first + last;
    }

    @Override
    public final String toString() {
        return "" + first + ".." + last;
    }

    public IntInterval(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
