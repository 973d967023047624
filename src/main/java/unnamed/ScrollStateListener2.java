/*
 * Pauses the fragment's size tracker whenever its list starts moving, and resumes it once
 * scrolling settles but only while the fragment is at least resumed.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.app2sd.SizeHistory.SizeHistoryFragment3;

public final class ScrollStateListener2 extends RecyclerView.OnScrollListener {
    public final SizeHistoryFragment3 adapter;

    public ScrollStateListener2(SizeHistoryFragment3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        SizeHistoryFragment3 adapter = this.adapter;
        // Any state other than idle (0), such as dragging or settling, pauses the tracker.
        if (newState != 0) {
            adapter.getSizeTracker().pause();
        } else if (adapter.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            adapter.getSizeTracker().resume();
        }
    }
}
