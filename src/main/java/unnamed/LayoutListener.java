package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits for the next layout pass of view, then stops listening and runs action once.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewTreeObserver observer;
    public final View view;
    public final Runnable action;

    public LayoutListener(ViewTreeObserver observer, View view, Runnable action) {
        this.observer = observer;
        this.view = view;
        this.action = action;
    }

    @Override
    public final void onGlobalLayout() {
        // The observer taken at registration may have died since; the view's current one holds
        // the listener then.
        ViewTreeObserver current = observer.isAlive() ? observer : view.getViewTreeObserver();
        current.removeOnGlobalLayoutListener(this);
        action.run();
    }
}
