package unnamed;

import android.view.View;
import android.widget.AbsListView;

import androidx.lifecycle.Lifecycle;

import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;

public final class ScrollListener implements AbsListView.OnScrollListener {
    public final ManageAllAppsFrg fragment;

    public ScrollListener(ManageAllAppsFrg main) {
        this.fragment = main;
    }

    @Override
    public final void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * When scrolling stops, the tip is hidden once the list is past its first row or that row has
     * moved at least 8 dp above the top, and lifecycleHelper resumes if the lifecycle is resumed.
     * Any other scroll state pauses it.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        ManageAllAppsFrg frg = this.fragment;
        if (scrollState == SCROLL_STATE_IDLE) {
            if (frg.tipView.getVisibility() != View.GONE) {
                if (frg.listView.getChildCount() > 0) {
                    View firstItem = frg.listView.getChildAt(0);
                    int scrollOffset = -firstItem.getTop();
                    // With the first child's top at -30 px and 8 dp at 24 px, the tip is hidden.
                    if (frg.listView.getFirstVisiblePosition() > 0 || scrollOffset >= DisplayUtil.dpToPxRounded(8)) {
                        if (frg.tipView.getVisibility() != View.GONE) {
                            frg.tipView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            if (frg.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                frg.lifecycleHelper.resume();
            }
        } else {
            frg.lifecycleHelper.pause();
        }
    }
}
