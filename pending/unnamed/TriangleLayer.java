/*
 * Renders a layer as a solid fill of its width-by-height rectangle. The constructor seeds the
 * paint with the layer's color. draw scales that color's alpha by the transform opacity and the
 * parent alpha, maps the four corners through the parent matrix and fills the resulting path.
 * getBounds reports the same rectangle mapped through the bounds matrix. A color-filter callback
 * registered through addValueCallback is kept in colorFilterAnimation and applied to the paint on
 * each draw.
 */
package unnamed;

import com.airbnb.lottie.model.layer.Layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class TriangleLayer extends AnimatedLayer {
    public final RectF bounds = new RectF();
    public final AlphaPaint fillPaint;
    public final float[] points;
    public final Path path;

    public CallbackAnimation colorFilterAnimation;

    public final Layer layerModel;

    public TriangleLayer(CompositionDrawable drawable, Layer layerModel) {
        super(drawable, layerModel);
        // Eight floats hold the four corner (x, y) pairs; this array and the path are reused on
        // every draw, so drawing allocates nothing.
        this.points = new float[8];
        this.path = new Path();
        this.layerModel = layerModel;

        this.fillPaint = new AlphaPaint();

        // The paint starts fully transparent; draw sets the real alpha before any fill.
        this.fillPaint.setAlpha(0);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(this.layerModel.color);
    }

    @Override
    public final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        Layer layer = this.layerModel;
        int alpha = Color.alpha(layer.color);
        // A fully transparent layer color skips all drawing and leaves the paint untouched.
        if (alpha == 0) {
            return;
        }
        KeyframeAnimation<Integer, Integer> opacityAnimation = transform.opacity;
        // Combines the three factors as fractions: color alpha 255, opacity 50 and parentAlpha 255
        // give 1 × 0.5 × 1 × 255 = 127.5, which truncates to 127. A missing opacity animation
        // counts as 100.
        int opacity = (int) (alpha / 255.0F
                * (opacityAnimation == null ? 100 : opacityAnimation.getValue().intValue()) / 100.0F * (parentAlpha / 255.0F) * 255.0F);
        fillPaint.setAlpha(opacity);
        CallbackAnimation colorFilter = this.colorFilterAnimation;
        if (colorFilter != null) {
            fillPaint.setColorFilter((ColorFilter) colorFilter.getValue());
        }

        if (opacity > 0) {
            float[] points = this.points;
            points[0] = 0.0F;
            points[1] = 0.0F;
            points[2] = layer.width;
            points[3] = 0.0F;
            points[4] = layer.width;
            points[5] = layer.height;
            points[6] = 0.0F;
            points[7] = layer.height;
            // Maps the corners in place, so the path is built in the parent's coordinate space and
            // the canvas needs no extra transform.
            parentMatrix.mapPoints(points);
            Path path = this.path;
            // The path is shared across frames, so the previous outline must be cleared first.
            path.reset();
            path.moveTo(points[0], points[1]);
            path.lineTo(points[2], points[3]);
            path.lineTo(points[4], points[5]);
            path.lineTo(points[6], points[7]);
            path.lineTo(points[0], points[1]);
            path.close();
            canvas.drawPath(path, this.fillPaint);
        }
    }

    @Override
    public final void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        // Only the rectangle computed below reaches outBounds; the value the superclass wrote
        // there is replaced.
        super.getBounds(outBounds, parentMatrix, applyParents);
        RectF bounds = this.bounds;
        Layer layer = this.layerModel;
        bounds.set(0.0F, 0.0F, layer.width, layer.height);
        this.boundsMatrix.mapRect(bounds);
        outBounds.set(bounds);
    }

    @Override
    public final void addValueCallback(KeyframeValue callback, Object property) {
        super.addValueCallback(callback, property);
        // Only the color-filter property is handled here. A null callback drops the filter
        // animation, so later draws stop updating the paint's filter.
        if (property == LayerProperty.COLOR_FILTER) {
            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new CallbackAnimation<>(callback, null);
            }
        }

    }

}
