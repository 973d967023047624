package unnamed;

import android.widget.AbsListView;

import androidx.lifecycle.Lifecycle;

import com.lorsaza.gphone.app2sd.fragment.AppListFragment;

public final class AppListScrollListener implements AbsListView.OnScrollListener {
    public final AppListFragment fragment;

    public AppListScrollListener(AppListFragment appListFragment) {
        this.fragment = appListFragment;
    }

    @Override 
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override 
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        AppListFragment appListFragment = this.fragment;
        // Size monitoring restarts only when scrolling goes idle (state 0) and the view lifecycle
        // is at least RESUMED. Any other state stops it.
        if (i == 0) {
            if (appListFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                appListFragment.sizeMonitor.resume();
                return;
            }
            return;
        }
        appListFragment.sizeMonitor.pause();
    }
}
