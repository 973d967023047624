package unnamed;

public final class SizeComparator extends Lambda implements Function2 {
	public final fhd sizeProvider;

	public SizeComparator(final fhd sizeProvider) {
		super(2);
		this.sizeProvider = sizeProvider;
	}

	// orders apps by size, largest first
	@Override
	public final Object invoke(final Object p1, final Object p2) {
		final AppItem x0 = (AppItem) p1;
		final AppItem x1 = (AppItem) p2;
		final Function1 sizeFunction = (Function1) sizeProvider;
		// Long.compare returns only -1, 0 or 1, so negating it cannot overflow the way negating a
		// raw difference could.
		return -Long.compare(((Number) sizeFunction.invoke(x0.packageName)).longValue(),
			((Number) sizeFunction.invoke(x1.packageName)).longValue());
	}
}
