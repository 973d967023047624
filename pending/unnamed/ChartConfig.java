/*
 * Holder for a chart content's settings: thirteen public final values, all set once by the
 * constructor, with createLayout turning them into a ChartContent for a given drawable and layer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChartConfig implements ContentModel {
    public final ChartStyle.Renderer renderer;

    public final float strokeWidth;

    public final SequenceFactory endPaint;

    public final SequenceFactory edgePaint;

    public final boolean animated;

    public final SequenceFactory startPaint;

    public final GradientType axis;

    public final FloatKeyframes titleStyle;

    public final List<FloatKeyframes> series;

    public final FloatKeyframes legendStyle;

    public final SequenceFactory centerPaint;

    public final ChartStyle.Formatter formatter;

    public final String name;

    /**
     * The parameter order differs from the field order, so each value is assigned by name. The
     * series list is stored as passed, not copied, so later changes by the caller show through.
     */
    public ChartConfig(String name, GradientType axis, SequenceFactory startPaint, SequenceFactory endPaint, SequenceFactory centerPaint, SequenceFactory edgePaint, FloatKeyframes titleStyle, ChartStyle.Formatter formatter, ChartStyle.Renderer renderer, float strokeWidth, ArrayList series, FloatKeyframes legendStyle, boolean animated) {
        this.name = name;
        this.axis = axis;
        this.startPaint = startPaint;
        this.endPaint = endPaint;
        this.centerPaint = centerPaint;
        this.edgePaint = edgePaint;
        this.titleStyle = titleStyle;
        this.formatter = formatter;
        this.renderer = renderer;
        this.strokeWidth = strokeWidth;
        this.series = series;
        this.legendStyle = legendStyle;
        this.animated = animated;
    }

    @Override
    public final Content createLayout(LottieDrawable drawable, AnimatedLayer layer) {
        // The new content receives this config itself, alongside the drawable and layer.
        return new ChartContent(drawable, layer, this);
    }
}
