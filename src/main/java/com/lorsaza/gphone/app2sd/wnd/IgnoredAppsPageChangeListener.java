/*
 * Forwards a selected ViewPager page to the ignored-apps window, ignoring positions outside the
 * adapter's titles2 range.
 */
package com.lorsaza.gphone.app2sd.wnd;

import androidx.viewpager.widget.ViewPager;

public final class IgnoredAppsPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
  public IgnoredAppsPageChangeListener(IgnoredClearCacheAppsWnd wnd) {
    window = wnd;
  }

  @Override
  public final void onPageSelected(int position) {
    // For example, with three titles only positions 0 to 2 reach selectPage.
    if (position >= 0 && position < window.pagerAdapter.titles2.length)
      window.selectPage(position);
  }

  public final IgnoredClearCacheAppsWnd window;
}
