/*
 * Computes a scroll progress for a view inside its nearest vertical scrolling ancestor and reports
 * it to a ParallaxListener. Attaching adds scroll-changed and global-layout listeners and
 * detaching removes them. Each of those events, like onDraw, recomputes progress through
 * updateTranslation. Progress is clamped to 0..1 and eased with a FastOutLinearIn curve. It is
 * then turned into a negative offset kept in translation, which feeds the next computation.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

public final class ParallaxScrollListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnScrollChangedListener,
        ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnDrawListener {
    public final View target;
    public final boolean horizontal;
    public final ParallaxListener listener;

    /**
     * Starts at the view's translationY and is then replaced by the offset each update computes.
     * It is subtracted from the view's position before the next ratio is taken.
     */
    public float translation;
    public final Rect bounds = new Rect();
    public ViewGroup scrollParent;
    public final FastOutLinearInInterpolator interpolator = new FastOutLinearInInterpolator();
    /**
     * Kept from attach so detach can remove the listeners from the same observer while it is still
     * alive.
     */
    public ViewTreeObserver observer;
    public boolean parentResolved;

    public ParallaxScrollListener(View view, ParallaxListener listener) {
        this.target = view;
        this.horizontal = false;
        this.listener = listener;
        this.translation = view.getTranslationY();
        view.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onDraw() {
        updateTranslation();
    }

    @Override
    public void onGlobalLayout() {
        updateTranslation();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        observer = v.getViewTreeObserver();
        if (null != observer) {
            // Each registration checks isAlive because adding to a dead ViewTreeObserver throws
            // IllegalStateException.
            if (observer.isAlive()) {
                observer.addOnScrollChangedListener(this);
            }
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(this);
            }
        }
        updateTranslation();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if(null!=observer){
            ViewTreeObserver observer = this.observer;
            // A stale saved observer is swapped for the view's current one, and the check is
            // repeated before each of the two removals.
            if (!observer.isAlive()) {
                observer = v.getViewTreeObserver();
            }
            if (null != observer && observer.isAlive()) {
                observer.removeOnScrollChangedListener(this);
            }
            observer = this.observer;
            if (!observer.isAlive()) {
                observer = v.getViewTreeObserver();
            }
            if (null != observer && observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    public void onScrollChanged() {
        updateTranslation();
    }

    public final void updateTranslation() {
        View viewToUpdate = target;
        // Resolved only on the first update; if the view later moves under another parent, the
        // cached container is kept.
        if (!parentResolved) {
            parentResolved = true;
            for (ViewParent parent = viewToUpdate.getParent(); null != parent; parent = parent.getParent()) {
                // Takes the first ancestor that is a ScrollingView, ScrollView or AdapterView but
                // not a HorizontalScrollView. Failing that, it takes the outermost ancestor
                // reached.
                if ((parent instanceof ScrollingView||parent instanceof ScrollView||parent instanceof AdapterView)&&!(parent instanceof HorizontalScrollView)) {
                    scrollParent = (ViewGroup)parent;
                    break;
                }
                final ViewParent grandParent = parent.getParent();
                if(null==grandParent) {
                    scrollParent = (ViewGroup) parent;
                    break;
                }
            }
        }

        if (null == scrollParent) return;
        FastOutLinearInInterpolator interpolatorObj = interpolator;
        boolean horizontalFlag = this.horizontal;
        ParallaxListener listenerObj = listener;
        Rect boundsObj = bounds;

        float percent;
        if (horizontalFlag) {
            ViewRectHelper.getBounds(viewToUpdate, boundsObj);
            final int left = boundsObj.left;
            final int right = boundsObj.right;
            if (left <= 0) {
                return;
            }
            ViewRectHelper.getBounds(scrollParent, boundsObj);
            final int visibleRight = boundsObj.right;
            if (visibleRight <= left) {
                return;
            }
            ViewRectHelper.getDescendantBounds(scrollParent, viewToUpdate, boundsObj);
            final float distZoneRight = visibleRight;
            percent = Math.max(0, Math.min(1,
                    (boundsObj.left - this.translation) / distZoneRight));
            translation = -(interpolatorObj.getInterpolation(percent) * (right / 2.0f));
            listenerObj.onProgress(percent);
        } else {
            ViewRectHelper.getBounds(viewToUpdate, boundsObj);
            final int top = boundsObj.top;
            final int bottom = boundsObj.bottom;
            // Returns without updating or notifying when the view's top is at or above 0, or when
            // the container's bottom is not past that top.
            if (top <= 0) {
                return;
            }
            ViewRectHelper.getBounds(scrollParent, boundsObj);
            final int scrolledOut = boundsObj.bottom;
            if (scrolledOut <= top) {
                return;
            }
            ViewRectHelper.getDescendantBounds(scrollParent, viewToUpdate, boundsObj);
            final float distZoneBottom = scrolledOut;
            percent = Math.max(0, Math.min(1,
                    (boundsObj.top - this.translation) / distZoneBottom));
            // Example: view bounds top 200 and bottom 600, container bottom 1000, descendant top
            // 1000, translation 0. The ratio is 1, which eases to 1, so translation becomes -(1 ×
            // 600/2) = -300 and the listener gets 1.
            translation = -(interpolatorObj.getInterpolation(percent) * (bottom / 2.0f));
            listenerObj.onProgress(percent);
        }
    }

    /**
     * Receives the clamped, un-eased progress between 0 and 1 after each completed update.
     */
    public interface ParallaxListener {
        void onProgress(float percent);
    }
}
