package unnamed;

import android.content.pm.PackageManager;

public final class PreferredMovableFilter extends AbstractLambda implements ValuePredicate
{
  public final AppListFilter model;
  public final PackageManager packageManager;

  public PreferredMovableFilter (AppListFilter model, PackageManager packageManager)
  {
    super(1);

    this.model = model;
    this.packageManager = packageManager;
  }

  /**
   * Mirrors NonPreferredMovableFilter, but accepts only entries that prefer external storage.
   */
  @Override
  public final Object test (Object o)
  {
    AppItem appItem = (AppItem) o;
    AppInfoEntry entry = model.viewModel.repository.getInfo(appItem.packageName);
    return entry != null && entry.canMoveNow() && entry.isPreferExternal && AppListFilter.matches(model, packageManager, entry);
  }
}
