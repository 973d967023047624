/*
 * Animates a point whose x and y come from two separate float animations. setProgress drives both
 * animations, caches their values as startPoint and notifies listeners. getValue then builds the
 * point, taking each coordinate from its value callback when one is set and from startPoint
 * otherwise.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import android.graphics.PointF;

import java.util.Collections;

public final class SplitDimensionPathAnimation extends BaseKeyframeAnimation {
    public final BaseKeyframeAnimation<Float, Float> xAnimation;
    public final BaseKeyframeAnimation<Float, Float> yAnimation;
    public final PointF startPoint = new PointF();
    public final PointF point = new PointF();
    public KeyframeValueCallback xCallback;
    public KeyframeValueCallback yCallback;

    public SplitDimensionPathAnimation(FloatKeyframeAnimation xAnimation, FloatKeyframeAnimation yAnimation) {
        super(Collections.emptyList());
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;

        // Must run after both fields are set, because setProgress reads them; it seeds startPoint
        // from the inherited progress.
        setProgress(progress);
    }

    /**
     * The frame argument is not read. The same PointF is returned and overwritten on every call,
     * so callers that keep it must copy it.
     */
    public final PointF getPointValue(float frame) {
        Float x = null;
        if (xCallback != null) {
            Keyframe<Float> xKeyframe = xAnimation.getCurrentKeyframe();
            if (xKeyframe != null) {
                xAnimation.getInterpolatedCurrentKeyframeProgress();
                // A callback applies only while its animation has a current keyframe, and it gets
                // that keyframe's start and end values.
                x = (Float) xCallback.getValueInternal(
                        xKeyframe.startValue, xKeyframe.endValue);
            }
        }

        Float y = null;
        if (yCallback != null) {
            Keyframe<Float> yKeyframe = yAnimation.getCurrentKeyframe();
            if (yKeyframe != null) {
                yAnimation.getInterpolatedCurrentKeyframeProgress();
                y = (Float) yCallback.getValueInternal(
                        yKeyframe.startValue, yKeyframe.endValue);
            }
        }

        // With no callback value, for example with xCallback null and startPoint at (4, 7), x
        // falls back to 4.
        if (x == null) {
            point.set(startPoint.x, 0f);
        } else {
            point.set(x, 0f);
        }

        if (y == null) {
            point.set(point.x, startPoint.y);
        } else {
            point.set(point.x, y);
        }

        return point;
    }

    @Override
    public final void setProgress(float progress) {
        xAnimation.setProgress(progress);
        yAnimation.setProgress(progress);
        float x = xAnimation.getValue();
        float y = yAnimation.getValue();
        startPoint.set(x, y);
        for (int i = 0; i < listeners.size(); i++) {
            ((BaseKeyframeAnimation.AnimationListener) listeners.get(i)).onValueChanged();
        }
    }

    @Override
    public final Object getValue() {
        return getPointValue(0);

    }

    @Override
    public final Object getValue(Keyframe keyframe, float keyframeProgress) {
        return getPointValue(keyframeProgress);
    }
}
