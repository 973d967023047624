/*
 * Animates a point whose x and y each come from their own float animatable. No merged keyframe
 * list exists, so getKeyframes throws. isStatic and createAnimation delegate to both axes instead,
 * and createAnimation combines the two per-axis animations into one split-dimension path animation
 * that yields PointF values.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public final class AnimatableSplitPathValue implements AnimatableValue<PointF, PointF> {
    public final AnimatableFloatValue xAnimatable;
    public final AnimatableFloatValue yAnimatable;

    public AnimatableSplitPathValue(AnimatableFloatValue xAnimatable, AnimatableFloatValue yAnimatable) {
        this.xAnimatable = xAnimatable;
        this.yAnimatable = yAnimatable;
    }

    @Override
    public final List<Keyframe<PointF>> getKeyframes() {
        // There is no combined keyframe list; use createAnimation instead.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isStatic() {
        // Static only when both axes are static.
        return xAnimatable.isStatic() && yAnimatable.isStatic();
    }

    @Override
    public final BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        // The casts require each axis to build a FloatKeyframeAnimation; any other animation type
        // makes this throw ClassCastException.
        return new SplitDimensionPathKeyframeAnimation((FloatKeyframeAnimation) xAnimatable.createAnimation(), (FloatKeyframeAnimation) yAnimatable.createAnimation());
    }
}
