/*
 * One-shot layout listener for a PagerSlidingTabStrip. On the first global layout it unregisters
 * itself, then sets the strip's currentPosition to the pager's current item and scrolls the strip
 * to that tab with no offset.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;

public final class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewTreeObserver observer;
    public final PagerSlidingTabStrip tabStrip;

    public TabStripLayoutListener(PagerSlidingTabStrip pagerSlidingTabStrip, ViewTreeObserver viewTreeObserver) {
        this.tabStrip = pagerSlidingTabStrip;
        this.observer = viewTreeObserver;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onGlobalLayout() {
        ViewTreeObserver focus = this.observer;
        // A stored observer that is no longer alive cannot remove listeners, so the strip's
        // current observer is used instead.
        if (!focus.isAlive()) {
            focus = this.tabStrip.getViewTreeObserver();
        }
        // The listener is removed before scrolling, so later layouts do not pull the strip back to
        // the current tab.
        if (focus != null && focus.isAlive()) {
            focus.removeOnGlobalLayoutListener(this);
        }
        this.tabStrip.pager.getCurrentItem();
        this.tabStrip.isInEditMode();
        this.tabStrip.currentPosition = this.tabStrip.pager.getCurrentItem();
        PagerSlidingTabStrip.scrollToChild(this.tabStrip, this.tabStrip.currentPosition, 0);
    }
}
