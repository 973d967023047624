/*
 * Records a RecyclerView's scroll state on its owner window and pauses the owner's icon loader
 * while scrolling, resuming it once scrolling stops.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.app2sd.root.RootFuncWnd;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {
	public final RootFuncWnd owner;

	public ScrollStateListener(RootFuncWnd rootFuncWnd) {
		super();
		this.owner = rootFuncWnd;
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		this.owner.scrollState = newState;
		// State 0 is idle; the loader resumes only if the window is at least RESUMED, so a
		// backgrounded window stays paused.
		if (newState == 0) {
			if (this.owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
				this.owner.iconLoader.resume();
			}
		} else {
			this.owner.iconLoader.pause();
		}
	}
}
