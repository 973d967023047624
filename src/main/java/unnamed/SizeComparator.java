/*
 * Two-argument comparator over AppItems that looks up each package's size through sizeProvider and
 * negates Long.compare, giving descending order; for example, sizes 10 and 30 compare as -(-1) =
 * 1, so the 30 sorts first.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SizeComparator extends Lambda implements BiFunc {
	public final Function1 sizeProvider;

	public SizeComparator(final Function1 sizeProvider) {
		super(2);
		this.sizeProvider = sizeProvider;
	}

	// orders apps by size, largest first
	@Override
	public final Object invoke(final Object p1, final Object p2) {
		final AppItem x0 = (AppItem) p1;
		final AppItem x1 = (AppItem) p2;
		final Function1 sizeFunction = (Function1) sizeProvider;
		return -Long.compare(((Number) sizeFunction.invoke(x0.packageName)).longValue(),
			((Number) sizeFunction.invoke(x1.packageName)).longValue());
	}
}
