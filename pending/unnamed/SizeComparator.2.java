/*
 * Compares two AppDataSource items by label with the arguments swapped, which reverses the order
 * that NullSafeCompare.compareNullable gives.
 */
package unnamed;

import java.util.Comparator;

public final class SizeComparator<T> implements Comparator<T> {
    // Descending order
    @Override
    public final int compare(T t1, T t2) {
        return NullSafeCompare.compareNullable(((AppDataSource) t2).getLabel(), ((AppDataSource) t1).getLabel());
    }
}
