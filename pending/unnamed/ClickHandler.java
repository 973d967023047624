/*
 * Turns a click into at most one callback on the region's listener. If the point from the region's
 * width and height lies within radius of the bounds center, the region deactivates and reports
 * arrival. Otherwise, if the stored position is within slop of that point, it reports near.
 * Otherwise a repeating region deactivates and reports lost.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final HitRegion target;

    public ClickHandler(HitRegion region) {
        this.target = region;
    }

    @Override
    public final void onClick(View view) {
        HitRegion region = this.target;
        // Without a listener or position, or once deactivated, clicks do nothing.
        if (region.listener == null || region.position == null || !region.active) {
            return;
        }
        Rect rect = region.bounds;
        double d = HitRegion.distance(rect.centerX(), rect.centerY(), (int) region.width, (int) region.height);
        double d1 = region.radius;
        int z = 1;
        int i = 3 & 1;
        int i2 = d <= d1 ? 1 : 0;
        int[] is = region.position;
        if (!(HitRegion.distance(is[0], is[1], (int) region.width, (int) region.height) <= region.slop)) {
            z = 0;
        }
        if (i2 != 0) {
            region.active = false;
            region.listener.onArrived(region);
        } else if (z != 0) {
            region.listener.onNear(region);
        } else if (region.repeat) {
            region.active = false;
            region.listener.onLost(region);
        }
    }
}
