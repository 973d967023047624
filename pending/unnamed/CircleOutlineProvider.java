/*
 * Supplies a view's outline as a circle taken from a shared CircleState: the oval comes from its
 * center and radius, the opacity from its 0–255 alpha scaled to 0–1, and the outline is then
 * shifted vertically by offsetY.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class CircleOutlineProvider extends ViewOutlineProvider {
    public final CircleState mOutlineSource;

    public CircleOutlineProvider(CircleState source) {
        mOutlineSource = source;
    }

    @TargetApi(21)
    @Override
    public final void getOutline(View view, Outline res) {
        final int[] center = mOutlineSource.center;
        // Without a center, nothing is set on the outline.
        if (null == center)
            return;
        final int x = center[0], y = center[1];
        final float r = mOutlineSource.radius;
        // The casts truncate toward zero: center (50, 40) with radius 10.5 gives bounds (39, 29,
        // 60, 50).
        res.setOval((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));
        res.setAlpha(mOutlineSource.alpha / 255.0f);
        res.offset(0, mOutlineSource.offsetY);
    }
}
