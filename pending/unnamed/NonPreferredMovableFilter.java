package unnamed;

import android.content.pm.PackageManager;

public final class NonPreferredMovableFilter extends AbstractLambda implements ValuePredicate
{
  public final AppListModel model;
  public final PackageManager packageManager;

  public NonPreferredMovableFilter (AppListModel model, PackageManager packageManager)
  {
    super(1);

    this.model = model;
    this.packageManager = packageManager;
  }

  /**
   * Accepts only items whose entry exists, can move now, does not prefer external storage and
   * passes checkMovable.
   */
  @Override
  public final Object test (Object o)
  {
    AppItem appItem = (AppItem) o;
    AppInfoEntry entry = model.state.repository.get(appItem.packageName);
    return entry != null && entry.canMoveNow() && !entry.isPreferExternal
        && AppListModel.checkMovable(model, packageManager, entry);
  }
}
