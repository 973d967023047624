package unnamed;

import com.lorsaza.gphone.app2sd.R;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.menu.MenuBuilder;

import com.lorsaza.gphone.base.appdrawer.blBaseDrawerLayout;

/**
 * Action bar drawer toggle that makes its drawer window rebuild the options menu whenever the
 * drawer opens or closes.
 */
public final class DrawerToggle extends ActionBarDrawerToggle
{
	public final DrawerWindow host;
	
	public DrawerToggle(DrawerWindow drawer, Activity activity, blBaseDrawerLayout layout)
	{
		super(activity, layout, R.string.drawer_open, R.string.drawer_close);
		host = drawer;
	}
	
	@Override
	public void onDrawerClosed(View drawerView)
	{
		// The superclass handles the toggle's own state first, and only then is the menu
		// invalidated.
		super.onDrawerClosed(drawerView);
		host.invalidateOptionsMenu();
	}
	
	@Override
	public void onDrawerOpened(View drawerView)
	{
		super.onDrawerOpened(drawerView);
		host.invalidateOptionsMenu();
		
		final DrawerWindow drawer = host;
		final MenuBuilder menuBuilder = drawer.menuBuilder;
		// On opening, the window's menu adapter is refreshed as well, but only when a menu builder
		// exists and the window reports it as a custom menu.
		if ((menuBuilder != null) && drawer.hasCustomMenu(menuBuilder))
		{
			drawer.menuAdapter.notifyDataSetChanged();
		}
	}
}
