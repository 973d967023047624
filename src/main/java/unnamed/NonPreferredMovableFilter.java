/*
 * Predicate over app list items. It accepts an app only when its info entry exists, the app can be
 * moved now, it is not flagged as preferring external storage, and it passes the shared
 * AppListFilter match.
 */
package unnamed;

import android.content.pm.PackageManager;

public final class NonPreferredMovableFilter extends AbstractLambda implements ValuePredicate
{
  public final AppListFilter model;
  public final PackageManager packageManager;

  public NonPreferredMovableFilter (AppListFilter model, PackageManager packageManager)
  {
    super(1);

    this.model = model;
    this.packageManager = packageManager;
  }

  @Override
  public final Object test (Object o)
  {
    AppItem appItem = (AppItem) o;
    // Looks up the entry by package name. A missing entry short-circuits to false before any
    // method is called on it.
    AppInfoEntry entry = model.viewModel.repository.getInfo(appItem.packageName);
    // Differs from PreferredMovableFilter only in negating isPreferExternal, so the two split
    // movable apps by that flag.
    return entry != null && entry.canMoveNow() && !entry.isPreferExternal
        && AppListFilter.matches(model, packageManager, entry);
  }
}
