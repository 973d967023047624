/*
 * A Lottie layer that adds nothing to a composition: once the base class has computed its bounds
 * they are replaced with an empty rectangle, and drawing does nothing.
 */
package unnamed;

import com.airbnb.lottie.model.layer.Layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class BlankLayer extends AnimatedLayer {

    public BlankLayer(CompositionDrawable drawable, Layer layerData) {
        super(drawable, layerData);
    }

    // Takes up no space.
    @Override
    public final void resetBounds(RectF outBounds, Matrix parentMatrix, boolean applyTransformBounds) {
        // The base call runs first, and whatever it wrote into outBounds is then overwritten with
        // zeros.
        super.resetBounds(outBounds, parentMatrix, applyTransformBounds);
        outBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
    }

    // Draws nothing.
    @Override
    public final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    }
}
