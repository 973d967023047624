package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Resumes a suspended coroutine the first time the view it is added to is laid out, and removes
 * itself from that view.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final CancellableContinuation<? super Unit> continuation;

    public LayoutChangeListener(CancellableContinuation<? super Unit> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        // A cancelled coroutine has already removed this listener through its cancel handler.
        if (continuation.isActive()) {
            continuation.resumeWith(Unit.INSTANCE);
        }
    }
}
