package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Rectangles of views for ParallaxScrollListener: a view's own bounds, and a descendant's bounds
 * in an ancestor's coordinates.
 */
public final class ViewRectHelper {
    public static void getBounds(View view, Rect rect) {
        rect.set(0, 0, view.getWidth(), view.getHeight());
    }

    public static void getDescendantBounds(ViewGroup parent, View child, Rect rect) {
        getBounds(child, rect);
        parent.offsetDescendantRectToMyCoords(child, rect);
    }
}
