/*
 * Widens the touch target of hitView. When run, it takes hitView's hit rectangle in its parent's
 * coordinates and grows each side outward by its inset. It then installs a TouchDelegate on
 * delegateView, so touches in the larger area are sent to hitView.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class ExpandedTouchArea implements Runnable {
    public final int bottomInset;
    public final View delegateView;
    public final View hitView;
    public final int leftInset;
    public final int rightInset;
    public final int topInset;

    public ExpandedTouchArea(View hitView, int i, int i2, int i3, int i4, View delegateView) {
        this.hitView = hitView;
        this.topInset = i;
        this.bottomInset = i2;
        this.leftInset = i3;
        this.rightInset = i4;
        this.delegateView = delegateView;
    }

    @Override
    public final void run() {
        // Run this after layout, since the hit rectangle only has real bounds once hitView has
        // been laid out.
        Rect rect = new Rect();
        View hitView = this.hitView;
        hitView.getHitRect(rect);
        // Example: a hit rect of (10,10,50,50) with every inset 8 becomes (2,2,58,58).
        rect.top -= this.topInset;
        rect.bottom += this.bottomInset;
        rect.left -= this.leftInset;
        rect.right += this.rightInset;
        TouchDelegate touchDelegate = new TouchDelegate(rect, hitView);
        // This replaces any TouchDelegate already set on delegateView.
        this.delegateView.setTouchDelegate(touchDelegate);
    }
}
