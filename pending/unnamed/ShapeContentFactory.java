/*
 * Holds the fixed settings of one shape (name, position keyframes, size factory and two flags) and
 * through 黂 builds a ShapeContentImpl for a drawable and layer, passing itself so the new object
 * reads these fields.
 */
package unnamed;

import android.graphics.PointF;

public final class ShapeContentFactory implements gtt {
    public ShapeContentFactory(String name, KeyframeSource<PointF, PointF> position, SequenceFactory size, boolean hidden, boolean reversed) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.hidden = hidden;
        this.reversed = reversed;
    }

    @Override
    public final exn 黂(asz drawable, AnimatedLayer layer) {
        return new ShapeContentImpl(drawable, layer, this);
    }

    public final String name;
    public final KeyframeSource<PointF, PointF> position;
    public final SequenceFactory size;
    public final boolean hidden;
    public final boolean reversed;
}
