/*
 * Sorts AppDataSource items by label in reverse order by passing the two labels to compareNullable
 * in swapped order.
 */
package unnamed;

import java.util.Comparator;

public final class DescendingComparator<T> implements Comparator<AppDataSource>
{
    @Override
    public final int compare(AppDataSource lhs, AppDataSource rhs)
        {
            String lhsLabel = lhs.getLabel();
            String rhsLabel = rhs.getLabel();
            return StorageUtils2.compareNullable(rhsLabel, lhsLabel);
        }
}
