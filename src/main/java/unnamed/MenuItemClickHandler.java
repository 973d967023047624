/*
 * Menu item listener bound to one app entry. A click launches that app through
 * AppListHelper.launchApp with the activity of the host's mHost, and it always reports the click
 * as consumed.
 */
package unnamed;

import android.view.MenuItem;

import com.lorsaza.gphone.app2sd.fragment.AppListHelper;

public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
   public final AppListHelper host;
   public final AppInfoEntry item;

   public MenuItemClickHandler(AppListHelper host, AppInfoEntry item) {
      this.host = host;
      this.item = item;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem menuItem) {
      AppListHelper.launchApp(this.host.mHost.getActivity(), this.item);
      return true;
   }
}
