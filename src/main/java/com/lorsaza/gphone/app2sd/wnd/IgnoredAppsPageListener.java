/*
 * Forwards each page-selected event from a ViewPager to IgnoredMovableAppsWnd.selectPage, but only
 * for positions that index into the tab adapter's titles3 array.
 */
package com.lorsaza.gphone.app2sd.wnd;

import androidx.viewpager.widget.ViewPager;

final public class IgnoredAppsPageListener extends ViewPager.SimpleOnPageChangeListener {

	public final IgnoredMovableAppsWnd wnd;

	public IgnoredAppsPageListener(final IgnoredMovableAppsWnd aSrc) {
		super();

		wnd = aSrc;
	}

	@Override
	public void onPageSelected(final int aPosition) {
		if ((aPosition >= 0) && (aPosition < wnd.tabAdapter.titles3.length)) {
			wnd.selectPage(aPosition);
		}
	}
}
