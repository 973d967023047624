package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * A point animated through separate x and y float keyframes.
 */
public final class AnimatableSplitPathValue implements KeyframeSource<PointF, PointF> {
    public final FloatKeyframes xAnimatable;
    public final FloatKeyframes yAnimatable;

    public AnimatableSplitPathValue(FloatKeyframes xAnimatable, FloatKeyframes yAnimatable) {
        this.xAnimatable = xAnimatable;
        this.yAnimatable = yAnimatable;
    }

    @Override
    public final List<Keyframe<PointF>> getKeyframes() {
        // There is no combined keyframe list; use getValueCallback instead.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isEmpty() {
        // Empty only when both axes have no keyframes.
        return xAnimatable.isEmpty() && yAnimatable.isEmpty();
    }

    @Override
    public final BaseKeyframeAnimation<PointF, PointF> getValueCallback() {
        return new SplitDimensionPathAnimation((FloatKeyframeAnimation) xAnimatable.createKeyframeValue(), (FloatKeyframeAnimation) yAnimatable.createKeyframeValue());
    }
}
