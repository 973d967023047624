/*
 * A timed animation for one flake view in a SnowFlakesLayout; when cancelled or finished it stops
 * itself and removes the view from the layout.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.widget.ImageView;

import com.lorsaza.gphone.base.SnowFalling.SnowFlakesLayout;

public final class SnowFlakeFallTask extends TimedAnimation {
    public final SnowFlakesLayout layout;
    public final ImageView flakeView;

    public SnowFlakeFallTask(SnowFlakesLayout layout, long duration,
                             long delayInMs, SnowFlakesLayout.SnowFlakeView flakeView) {
        super(duration, delayInMs);
        this.layout = layout;
        this.flakeView = flakeView;
    }

    @Override
    public void onCancel() {
        // Cancelling runs the same cleanup as finishing, so a cancelled flake is also cleared and
        // removed.
        onFinish();
    }

    @Override
    public void onFinish() {
        stop();

        final ImageView flake = this.flakeView;

        flake.clearAnimation();
        flake.setTag(R.id.customers, null);
        layout.removeView(flake);
    }
}
