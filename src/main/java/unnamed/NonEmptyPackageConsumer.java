/*
 * Per-package callback that adds a package to the given set only when the activity's cache-size
 * map records more than zero bytes for it. Missing packages default to 0 and are skipped, and the
 * callback always returns null.
 */
package unnamed;

import java.util.Set;

public final class NonEmptyPackageConsumer implements ValuePredicate {
	public final CacheListActivity collector;
	public final Set nonEmptySet;

	public NonEmptyPackageConsumer(CacheListActivity activity, Set set) {
		this.collector = activity;
		this.nonEmptySet = set;
	}

	@Override
	public final Object test(Object obj) {
		String pkg = (String) obj;
		if (this.collector.cacheSizeMap.getOrDefault(pkg, 0L) > 0) {
			this.nonEmptySet.add(pkg);
		}
		return null;
	}
}
