/*
 * Adapts an AnimatedLayer so that drawing, bounds and key-path lookups all go to an inner
 * compositionLayer built in the constructor. The outer and inner effects fall back to the
 * layerModel's effects when this layer sets none. Each override uses compositionLayer without a
 * null check, so the constructor must build it before any of them runs.
 */
package unnamed;

import com.airbnb.lottie.model.layer.Layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;

public final class LayerGroupLayer extends AnimatedLayer {
    public final LayerGroup layerModel;
    public final byo compositionLayer;

    public LayerGroupLayer(asz lottieDrawable, Layer layerData,
                           LayerGroup compGroup) {
        super(lottieDrawable, layerData);
        layerModel = compGroup;

        // The inner group takes the layer's name, and setContents gets two empty lists, so the
        // inner object starts with no content of its own.
        abl contentGroup = new abl("__container",
                layerData.name, false);
        compositionLayer = new byo(lottieDrawable, this, contentGroup);
        compositionLayer.setContents(Collections.emptyList(),
                Collections.emptyList());
    }

    @Override
    public final iuz getOuterEffect() {
        if (effects.outerEffect != null) {
            return effects.outerEffect;
        }

        return layerModel.effects.outerEffect;
    }

    @Override
    public final ShadowEffect getInnerEffect() {
        if (effects.innerEffect != null) {
            return effects.innerEffect;
        }

        return layerModel.effects.innerEffect;
    }

    @Override
    public final void drawLayer(Canvas contentCanvas, Matrix parentMatrix, int alpha) {
        this.compositionLayer.draw(contentCanvas, parentMatrix, alpha);
    }

    @Override
    public final void computeBounds(RectF outBounds, Matrix parentMatrix, boolean enableCanvas) {
        // The superclass fills outBounds first; the inner object then updates those same bounds
        // using this layer's transform.
        super.computeBounds(outBounds, parentMatrix, enableCanvas);
        this.compositionLayer.updateBounds(outBounds, transform, enableCanvas);
    }

    @Override
    public final void resolveKeyPath($$$ keyPath, int depth, ArrayList accumulator, $$$ currentPartialKeyPath) {
        compositionLayer.visit(keyPath, depth, accumulator, currentPartialKeyPath);
    }
}
