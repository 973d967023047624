/*
 * Stroke content for one layer that draws its path with a color animated from the stroke data. The
 * cap and join are mapped from enum ordinals to Paint values before the base class is set up. The
 * color animation is registered with the layer, with this object as its listener, so frame changes
 * reach it. onValueChanged installs a value callback for the color, or replaces the layer's
 * color-filter animation. draw puts the current color and filter on the inherited paint and then
 * lets the superclass draw.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.List;

public final class StrokeContent extends BaseStrokeContent {
    public final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
    public ValueCallbackKeyframeAnimation colorFilterAnimation;
    public final boolean hidden;
    public final AnimatedLayer layer;
    public final String name;

    public StrokeContent(LottieDrawable lottieDrawable, AnimatedLayer layer, StrokeData strokeData) {
        // Cap ordinal 0 maps to BUTT, 1 to ROUND and anything else to SQUARE; join ordinal 0 maps
        // to MITER, 1 to ROUND, 2 to BEVEL and any other to null.
        super(lottieDrawable, layer, strokeData.cap.ordinal() != 0 ? strokeData.cap.ordinal() != 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND : Paint.Cap.BUTT, strokeData.join.ordinal() != 0 ? strokeData.join.ordinal() != 1 ? strokeData.join.ordinal() != 2 ? null : Paint.Join.BEVEL : Paint.Join.ROUND : Paint.Join.MITER, strokeData.miterLimit, strokeData.opacity, strokeData.width, strokeData.dashPatterns, strokeData.dashOffset);
        this.layer = layer;
        this.name = strokeData.name;
        this.hidden = strokeData.hidden;
        this.colorAnimation = strokeData.color.createAnimation();
        this.colorAnimation.addUpdateListener(this);
        layer.addAnimation(this.colorAnimation);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void onValueChanged(KeyframeValue keyframeValue, Object obj) {
        // The superclass handles its own properties first; this method then handles only color and
        // color filter.
        super.onValueChanged(keyframeValue, obj);
        PointF point = LottieProperty.POINT;
        Integer strokeColor = 2;
        // Identity comparison with a boxed 2: autoboxing small ints reuses cached Integer objects,
        // so this matches a key that is that same cached instance.
        if (obj == strokeColor) {
            this.colorAnimation.setValueCallback(keyframeValue);
        } else if (obj == LottieProperty.COLOR_FILTER) {
            // The old filter animation is removed from the layer before it is replaced, so the
            // layer stops updating it.
            if (this.colorFilterAnimation != null) {
                this.layer.removeAnimation(this.colorFilterAnimation);
            }
            // A null callback clears the filter animation and registers nothing new.
            if (keyframeValue == null) {
                this.colorFilterAnimation = null;
                return;
            }
            this.colorFilterAnimation = new ValueCallbackKeyframeAnimation(keyframeValue, null);
            this.colorFilterAnimation.addUpdateListener(this);
            this.layer.addAnimation(this.colorFilterAnimation);
        }
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix, int i) {
        if (this.hidden) {
            return;
        }
        ColorKeyframeAnimation colorKeyframeAnimation = (ColorKeyframeAnimation) this.colorAnimation;
        // Evaluates the current keyframe's color between its start and end values.
        int evaluate = colorKeyframeAnimation.evaluate(colorKeyframeAnimation.getStartValue(), colorKeyframeAnimation.getEndValue());
        this.paint.setColor(evaluate);
        if (this.colorFilterAnimation != null) {
            this.paint.setColorFilter((ColorFilter) this.colorFilterAnimation.getValue());
        }
        super.draw(canvas, matrix, i);
    }
}
