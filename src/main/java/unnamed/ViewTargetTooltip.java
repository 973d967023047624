/*
 * Banner configuration aimed at one view. execute runs a snapshot task straight away when the view
 * is laid out with a non-zero size, and otherwise defers the task to a global-layout listener on
 * the view's tree observer.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

public final class ViewTargetTooltip extends BannerConfig {

    public final View view;

    public ViewTargetTooltip(View view, CharSequence charSequence, CharSequence charSequence2) {
        super(charSequence, charSequence2);
        // A null target is rejected at construction, so execute can always rely on the view.
        if (view == null) {
            throw new IllegalArgumentException("Given null view to target");
        }
        this.view = view;
    }

    @Override
    public final void execute(Runnable actionRunnable) {
        ViewSnapshotRunnable viewSnapshotRunnable = new ViewSnapshotRunnable(this, actionRunnable);
        View view = this.view;
        // A view that is laid out but measures 0 px in either dimension also waits for the next
        // layout pass.
        if (ViewCompat.isLaidOut(view) && view.getWidth() > 0 && view.getHeight() > 0) {
            viewSnapshotRunnable.run();
        } else {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            // The listener receives the observer, the view and the task. What it does once layout
            // happens is decided there.
            viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(viewTreeObserver, view, viewSnapshotRunnable));
        }
    }
}
