package unnamed;

import android.view.View;
import android.widget.AbsListView;

import androidx.lifecycle.Lifecycle;

import com.lorsaza.gphone.app2sd.fragment.AppListFragment;

/**
 * The app list's scroll listener for the scroll modes that keep the header: as ScrollListener does
 * for ManageAllAppsFrg, the header is hidden once the list has scrolled at least 8 dp when it
 * comes to rest, and size monitoring runs only while the list rests and the view is resumed.
 */
public final class LegacyScrollListener implements AbsListView.OnScrollListener {
    public final AppListFragment fragment;

    public LegacyScrollListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        AppListFragment frg = this.fragment;
        if (scrollState != SCROLL_STATE_IDLE) {
            frg.sizeMonitor.pause();
            return;
        }
        if (frg.headerText.getVisibility() != View.GONE && view.getChildCount() > 0) {
            int scrollOffset = -view.getChildAt(0).getTop();
            if (view.getFirstVisiblePosition() > 0 || scrollOffset >= DisplayUtil.dpToPxRounded(8)) {
                frg.headerText.setVisibility(View.GONE);
            }
        }
        if (frg.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            frg.sizeMonitor.resume();
        }
    }
}
