/*
 * Holds the parsed properties of one gradient fill shape and turns them into drawable content by
 * handing itself to GradientFillContent with the drawable and layer.
 */
package unnamed;

import android.graphics.Path;

public final class ShapeFill implements ContentModel {
    public final GradientType color;
    public final Path.FillType fillType;
    public final SequenceFactory opacity;
    public final SequenceFactory width;
    public final SequenceFactory offset;
    public final SequenceFactory size;
    public final String name;
    public final boolean hidden;

    /**
     * Argument order differs from field order: the first string becomes name and the final boolean
     * becomes hidden.
     */
    public ShapeFill(String str, GradientType gradientType, Path.FillType fillType, SequenceFactory sequenceFactory, SequenceFactory sequenceFactory2, SequenceFactory sequenceFactory3, SequenceFactory sequenceFactory4, boolean z) {
        this.color = gradientType;
        this.fillType = fillType;
        this.opacity = sequenceFactory;
        this.width = sequenceFactory2;
        this.offset = sequenceFactory3;
        this.size = sequenceFactory4;
        this.name = str;
        this.hidden = z;
    }

    @Override // unnamed.ContentModel
    public final Content toContent(LottieDrawable lottieDrawable, AnimatedLayer animatedLayer) {
        return new GradientFillContent(lottieDrawable, animatedLayer, this);
    }
}
