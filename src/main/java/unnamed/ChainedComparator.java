package unnamed;

import java.util.Comparator;

/**
 * Comparator that orders by primary and asks secondary only on a tie. For example, two items with
 * equal primary keys are then ordered by secondary.
 */
public final class ChainedComparator implements Comparator
{
	public final Comparator primary;
	public final Comparator secondary;
	
	public ChainedComparator(Comparator primary, Comparator secondary)
	{
		this.primary = primary;
		this.secondary = secondary;
	}

	@Override
	public final int compare(Object o1, Object o2)
	{
		int result = primary.compare(o1, o2);
		if (result == 0)
		{
			return secondary.compare(o1, o2);
		}
		return result;
	}
}
