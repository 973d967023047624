package unnamed;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd;

/**
 * Page change listener that keeps the move-apps window's action bar navigation and its view pager
 * on the same page; scroll callbacks are ignored.
 */
public final class MoveAppsPageChangeListener implements ViewPager.OnPageChangeListener
{
	public final MoveAppsWnd wnd;
	
	public MoveAppsPageChangeListener(MoveAppsWnd wnd)
	{
		this.wnd = wnd;
	}

	@Override
	public final void onPageSelected(int pos)
	{
		int index = MoveAppsWnd.INDEX_FIRST;
		
		ActionBar supportActionBar = wnd.getSupportActionBar();
		// The action bar selection is set only when the window is not using its navigation-list
		// mode.
		if (!wnd.useNavigationList)
		{
			supportActionBar.setSelectedNavigationItem(pos);
		}
		
		// The pager is moved only when it shows a different page, which avoids a redundant
		// setCurrentItem on the current page.
		if (pos != wnd.viewPager.getCurrentItem())
		{
			wnd.viewPager.setCurrentItem(pos);
		}
	}
	
	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels)
	{
		
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
		
	}
}
