/*
 * Paints a filled shape for an animated layer. The paths of later contents are joined, transformed
 * by the draw matrix and filled with an animated color and opacity, with an optional color filter,
 * blur mask and drop shadow. The constructor builds keyframe tracks from the fill and the layer's
 * effects, registers them with the layer and listens to each, so any value change invalidates the
 * host drawable. addValueCallback replaces those values by property key. updateBounds and draw
 * both rebuild the shared path from the collected providers before using it.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class ShapeFillContent implements DrawableContent, KeyframeTrack.UpdateListener, KeyPathResolvable {
    /**
     * Blur radius used on the last draw, so the mask filter is replaced only when the radius
     * changes.
     */
    public float prevBlurRadius;
    public ValueCallbackTrack colorFilterAnimation;
    public final Path path = new Path();
    public final AlphaPaint paint = new AlphaPaint(1);
    /**
     * PathProvider contents gathered by setContents; their paths make up the filled shape.
     */
    public final ArrayList paths = new ArrayList<>();
    public final AnimatedLayer layer;
    public final String name;
    public final boolean hidden;
    public final LottieHostDrawable drawable;
    public KeyframeTrack<Float, Float> blurAnimation;
    public ShadowLayerApplier dropShadowAnimation;
    public final KeyframeTrack<Integer, Integer> colorAnimation;
    public final KeyframeTrack<Integer, Integer> opacityAnimation;

    public ShapeFillContent(LottieHostDrawable lottieDrawable, AnimatedLayer animatedLayer, ShapeFill2 shapeFill) {
        this.layer = animatedLayer;
        this.name = shapeFill.name;
        // hidden takes the fill's antiAlias flag; when it is true, draw paints nothing.
        this.hidden = shapeFill.antiAlias;
        this.drawable = lottieDrawable;
        if (animatedLayer.getBlurEffect() != null) {
            this.blurAnimation = ((FloatKeyframes) animatedLayer.getBlurEffect().blurriness).createAnimation();
            this.blurAnimation.addUpdateListener(this);
            animatedLayer.addAnimation(this.blurAnimation);
        }
        if (animatedLayer.getDropShadowEffect() != null) {
            this.dropShadowAnimation = new ShadowLayerApplier(this, animatedLayer, animatedLayer.getDropShadowEffect());
        }
        // The color and opacity tracks and the fill type are set only when the fill has both color
        // and opacity. Otherwise both tracks stay null, yet draw and keys 1 and 4 in
        // addValueCallback rely on them.
        SequenceFactory sequenceFactory = shapeFill.color;
        if (sequenceFactory != null) {
            SequenceFactory sequenceFactory2 = shapeFill.opacity;
            if (sequenceFactory2 != null) {
                this.path.setFillType(shapeFill.fillType);
                KeyframeTrack colorTrack = sequenceFactory.createAnimation();
                this.colorAnimation = colorTrack;
                colorTrack.addUpdateListener(this);
                animatedLayer.addAnimation(colorTrack);
                KeyframeTrack opacityTrack = sequenceFactory2.createAnimation();
                this.opacityAnimation = opacityTrack;
                opacityTrack.addUpdateListener(this);
                animatedLayer.addAnimation(opacityTrack);
                return;
            }
        }
        this.colorAnimation = null;
        this.opacityAnimation = null;
    }

    @Override
    public final void addValueCallback(KeyframeValue keyframeValue, Object obj) {
        PointF pointF = AnimProperty.ANCHOR_POINT;
        // Keys are compared by identity. Integer.valueOf caches small values, so an autoboxed 1, 4
        // or 5 is the same object as the constants here, while a separately allocated Integer
        // matches nothing.
        if (obj == Integer.valueOf(1)) {
            this.colorAnimation.setValueCallback(keyframeValue);
            return;
        }
        if (obj == Integer.valueOf(4)) {
            this.opacityAnimation.setValueCallback(keyframeValue);
            return;
        }
        ColorFilter colorFilter = AnimProperty.COLOR_FILTER;
        AnimatedLayer animatedLayer = this.layer;
        if (obj == colorFilter) {
            ValueCallbackTrack valueCallbackTrack = this.colorFilterAnimation;
            // The old filter track is removed from the layer first so it stops updating; a null
            // callback just clears the filter.
            if (valueCallbackTrack != null) {
                animatedLayer.removeAnimation(valueCallbackTrack);
            }
            if (keyframeValue == null) {
                this.colorFilterAnimation = null;
                return;
            }
            ValueCallbackTrack valueCallbackTrack2 = new ValueCallbackTrack<>(keyframeValue, null);
            this.colorFilterAnimation = valueCallbackTrack2;
            valueCallbackTrack2.addUpdateListener(this);
            animatedLayer.addAnimation(this.colorFilterAnimation);
            return;
        }
        if (obj == AnimProperty.BLUR_RADIUS) {
            KeyframeTrack<Float, Float> keyframeTrack = this.blurAnimation;
            // An existing blur track takes the callback. Without one, a callback-only track is
            // created and registered the same way the constructor registers its tracks.
            if (keyframeTrack != null) {
                keyframeTrack.setValueCallback(keyframeValue);
                return;
            }
            this.blurAnimation = new ValueCallbackTrack<>(keyframeValue, null);
            this.blurAnimation.addUpdateListener(this);
            animatedLayer.addAnimation(this.blurAnimation);
            return;
        }
        Integer dropShadowColor = 5;
        ShadowLayerApplier shadowLayerApplier = this.dropShadowAnimation;
        // Drop shadow keys apply only when the layer had a drop shadow effect; otherwise the call
        // is ignored.
        if (obj == dropShadowColor && shadowLayerApplier != null) {
            shadowLayerApplier.color.setValueCallback(keyframeValue);
            return;
        }
        if (obj == AnimProperty.DROP_SHADOW_OPACITY && shadowLayerApplier != null) {
            shadowLayerApplier.setOpacityCallback(keyframeValue);
        } else if (obj == AnimProperty.DROP_SHADOW_DIRECTION && shadowLayerApplier != null) {
            shadowLayerApplier.direction.setValueCallback(keyframeValue);
        } else if (obj == AnimProperty.DROP_SHADOW_DISTANCE && shadowLayerApplier != null) {
            shadowLayerApplier.distance.setValueCallback(keyframeValue);
        } else if (obj == AnimProperty.DROP_SHADOW_RADIUS && shadowLayerApplier != null) {
            shadowLayerApplier.radius.setValueCallback(keyframeValue);
        }
    }

    @Override
    public final void onValueChanged() {
        this.drawable.invalidateSelf();
    }

    @Override
    public final void resolveKeyPath(ContentKeyPath keyPath, int i, ArrayList arrayList, ContentKeyPath keyPath2) {
        KeyPathUtils.resolveKeyPath(keyPath, i, arrayList, keyPath2, this);
    }

    @Override
    public final void setContents(List<ContentItem> list, List<ContentItem> list2) {
        // Only the second list, the contents after this one, is scanned, and contents that are not
        // paths are skipped. Repeated calls append to paths without clearing it.
        for (int i = 0; i < list2.size(); i++) {
            ContentItem content = list2.get(i);
            if (content instanceof PathProvider) {
                this.paths.add((PathProvider) content);
            }
        }
    }

    @Override
    public final void updateBounds(RectF rectF, Matrix matrix, boolean z) {
        Path path = this.path;
        path.reset();
        for (int i = 0; i < this.paths.size(); i++) {
            path.addPath(((PathProvider) this.paths.get(i)).getPath(), matrix);
        }
        // Bounds are computed without exact curve fitting, then widened by one pixel on each side,
        // so 10,10,20,20 becomes 9,9,21,21.
        path.computeBounds(rectF, false);
        rectF.set(rectF.left - 1.0f, rectF.top - 1.0f, rectF.right + 1.0f, rectF.bottom + 1.0f);
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix, int i) {
        if (this.hidden) {
            return;
        }
        // colorAnimation must be a ColorFilterHolder; the color is read from its current keyframe
        // at the interpolated progress.
        ColorFilterHolder colorFilterHolder = (ColorFilterHolder) this.colorAnimation;
        int color = colorFilterHolder.getIntValue(colorFilterHolder.getCurrentKeyframe(), colorFilterHolder.getInterpolatedProgress());
        AlphaPaint alphaPaint = this.paint;
        alphaPaint.setColor(color);
        // The parent alpha, 0 to 255, is scaled by the opacity percentage: parent 255 and opacity
        // 40 give 1.0 × 40 / 100 × 255 = 102. The result is then clamped to 0..255.
        int alpha = (int) (i / 255.0f * this.opacityAnimation.getValue().intValue() / 100.0f * 255.0f);
        PointF pointF = KeyPathUtils.TEMP_POINT;
        alphaPaint.setAlpha(Math.max(0, Math.min(255, alpha)));
        ValueCallbackTrack valueCallbackTrack = this.colorFilterAnimation;
        if (valueCallbackTrack != null) {
            alphaPaint.setColorFilter((ColorFilter) valueCallbackTrack.getValue());
        }
        KeyframeTrack<Float, Float> keyframeTrack = this.blurAnimation;
        if (keyframeTrack != null) {
            float floatValue = keyframeTrack.getValue().floatValue();
            // A zero radius removes the mask. A new nonzero radius reuses the layer's filter when
            // the layer last cached that same radius; otherwise it creates one blurring by half
            // the radius. The layer cache is updated either way. An unchanged radius leaves the
            // paint's filter as it was.
            if (floatValue == 0.0f) {
                alphaPaint.setMaskFilter(null);
            } else if (floatValue != this.prevBlurRadius) {
                AnimatedLayer animatedLayer = this.layer;
                // the layer caches the last created filter together with its radius
                BlurMaskFilter blurMaskFilter = animatedLayer.blurMaskFilterRadius == floatValue ? animatedLayer.blurMaskFilter : new BlurMaskFilter(floatValue / 2.0f, BlurMaskFilter.Blur.NORMAL);
                animatedLayer.blurMaskFilterRadius = floatValue;
                animatedLayer.blurMaskFilter = blurMaskFilter;
                alphaPaint.setMaskFilter(blurMaskFilter);
            }
            this.prevBlurRadius = floatValue;
        }
        ShadowLayerApplier shadowLayerApplier = this.dropShadowAnimation;
        if (shadowLayerApplier != null) {
            // The shadow applier sets its shadow on the same paint before the path is drawn.
            shadowLayerApplier.applyTo(alphaPaint);
        }
        Path path = this.path;
        // The path is rebuilt on every draw from the providers' current paths under this call's
        // matrix, the same way updateBounds builds it.
        path.reset();
        for (int i2 = 0; i2 < this.paths.size(); i2++) {
            path.addPath(((PathProvider) this.paths.get(i2)).getPath(), matrix);
        }
        canvas.drawPath(path, alphaPaint);
        Tracer.endSection();
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
