package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A pre-draw listener that runs its task once, before the next draw, and then removes itself.
 */
public final class PreDrawTrigger implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public ViewTreeObserver observer;
    public final Runnable task;

    public PreDrawTrigger(View view, ViewTreeObserver observer, Runnable task) {
        this.view = view;
        this.observer = observer;
        this.task = task;
    }

    @Override
    public boolean onPreDraw() {
        // An observer that died since it was registered is replaced by the view's current one.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        task.run();
        return true;
    }
}
