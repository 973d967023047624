/*
 * Per-package callback that looks up the app entry and, when one is found, appends it to the
 * activity's items and stores its cache size, computed with the system-apps flag, under the
 * package name. Unknown packages change nothing.
 */
package unnamed;

public final class PackageResolveConsumer implements ValuePredicate {
	public final CacheListActivity collector;
	public final PkgSizeManager resolver;
	public final boolean includeSystem;

	public PackageResolveConsumer(CacheListActivity activity, PkgSizeManager sizeManager, boolean showSystemApps) {
		this.collector = activity;
		this.resolver = sizeManager;
		this.includeSystem = showSystemApps;
	}

	@Override
	public final Object test(Object obj) {
		String pkg = (String) obj;
		AppInfoEntry appInfo = this.resolver.getInfo(pkg);
		if (appInfo != null) {
			this.collector.appItems.add(appInfo);
			this.collector.cacheSizeMap.put(pkg, appInfo.getCacheSize(true, this.includeSystem));
		}
		return null;
	}
}
