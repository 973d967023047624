/*
 * Drives a MotionLayout from the scroll of its enclosing nested scroll view. onCreateView inflates
 * the layout, finds both views and attaches a ParallaxScrollListener that reports back through
 * onProgress, which eases the value before applying it.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.constraintlayout.motion.widget.MotionLayout;

public final class MotionLayoutFragment extends BaseDetailFragment implements ParallaxScrollListener.ParallaxListener {
    public static final int DEFAULT_STATE = 0;
    /**
     * Factor 1.5 makes getInterpolation return progress cubed, so 0.5 becomes 0.125 and the motion
     * starts slowly.
     */
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator(1.5f);
    public MotionLayout motionLayout;

    /**
     * motionLayout is set only in onCreateView, so this needs the view to exist first.
     */
    @Override
    public final void onProgress(float progress) {
        (motionLayout == null ? null : motionLayout).setProgress(interpolator.getInterpolation(progress));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.xml_frg_motion_layout, container, false);
        View scrollView = ViewUtils.findView(root, R.id.nestedScrollView);
        motionLayout = (MotionLayout) ViewUtils.findView(scrollView, R.id.motionLayout);
        new ParallaxScrollListener(scrollView, this);
        return root;
    }
}
