/*
 * Immutable fill description holding a name, an enabled flag, a path fill type, color and opacity
 * factories, and an anti-alias flag. createContent turns it into a FillContent bound to the given
 * drawable and layer, which receives this model to read from.
 */
package unnamed;

import android.graphics.Path;

public final class ShapeFill2 implements ContentModel {
    public final boolean antiAlias;
    public final SequenceFactory color;
    public final boolean fillEnabled;
    public final Path.FillType fillType;
    public final String name;
    public final SequenceFactory opacity;

    public ShapeFill2(String str, boolean z, Path.FillType fillType, SequenceFactory sequenceFactory, SequenceFactory sequenceFactory2, boolean z2) {
        this.name = str;
        this.fillEnabled = z;
        this.fillType = fillType;
        this.color = sequenceFactory;
        this.opacity = sequenceFactory2;
        this.antiAlias = z2;
    }

    @Override
    public final String toString() {
        // Only fillEnabled is printed.
        return "ShapeFill{color=, fillEnabled=" + this.fillEnabled + '}';
    }

    @Override 
    public final Content createContent(LottieDrawable lottieDrawable, AnimatedLayer AnimatedLayer) {
        return new FillContent(lottieDrawable, AnimatedLayer, this);
    }
}
