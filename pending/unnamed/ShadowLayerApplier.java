/*
 * Turns a ShadowEffect's five animated properties into a drop shadow on a DrawAlpha target. The
 * constructor creates each animation, subscribes to it and registers it with the layer. Any value
 * change sets dirty and is forwarded to the caller's listener. applyShadow then rebuilds the
 * shadow from the current values, but only when something changed since its last run.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import android.graphics.Color;

public final class ShadowLayerApplier implements BaseKeyframeAnimation.AnimationListener {
    public final BaseKeyframeAnimation<Integer, Integer> color;
    public final FloatKeyframeAnimation opacity;
    public final FloatKeyframeAnimation direction;
    public final FloatKeyframeAnimation distance;
    public final FloatKeyframeAnimation blurRadius;
    public final BaseKeyframeAnimation.AnimationListener callback;
    /**
     * Starts true so the first applyShadow call pushes a shadow.
     */
    public boolean dirty = true;

    public ShadowLayerApplier(BaseKeyframeAnimation.AnimationListener listener, AnimatedLayer layer, ShadowEffect effect) {
        callback = listener;

        color = effect.color.createAnimation();
        color.addUpdateListener(this);
        layer.addAnimation(color);

        opacity = (FloatKeyframeAnimation) effect.opacity.createAnimation();
        opacity.addUpdateListener(this);
        layer.addAnimation(opacity);

        direction = (FloatKeyframeAnimation) effect.direction.createAnimation();
        direction.addUpdateListener(this);
        layer.addAnimation(direction);

        distance = (FloatKeyframeAnimation) effect.distance.createAnimation();
        distance.addUpdateListener(this);
        layer.addAnimation(distance);

        blurRadius = (FloatKeyframeAnimation) effect.radius.createAnimation();
        blurRadius.addUpdateListener(this);
        layer.addAnimation(blurRadius);
    }

    @Override
    public void onValueChanged() {
        dirty = true;
        callback.onValueChanged();
    }

    public void setOpacityProperty(KeyframeValue colorDynamicProperty) {
        BaseKeyframeAnimation animation = opacity;
        if (colorDynamicProperty == null) {
            // Null removes any override; otherwise the callback's result is scaled by AlphaScaler
            // before applyShadow rounds it into the 0 to 255 alpha.
            animation.setValueCallback(null);
        } else {
            animation.setValueCallback(new AlphaScaler(colorDynamicProperty));
        }
    }

    public void applyShadow(DrawAlpha drb) {
        if (!dirty) {
            return;
        }
        dirty = false;
        // Extract the dx and dy from the angle and distance.
        double radians = ((Float) this.direction.getValue()).floatValue() * 0.017453292519943295;
        float distanceFloat = ((Float) this.distance.getValue()).floatValue();
        float dx = (float) Math.sin(radians) * distanceFloat;
        float dy = (float) Math.cos(radians + Math.PI) * distanceFloat;
        int color = ((Integer) this.color.getValue()).intValue();
        // The effect color's own alpha is dropped; the rounded opacity alone sets it.
        int shadowColor =
                Color.argb(
                        Math.round(((Float) this.opacity.getValue()).floatValue()),
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color));
        drb.setShadowLayer(((Float) this.blurRadius.getValue()).floatValue(), dx, dy, shadowColor);
    }
}
