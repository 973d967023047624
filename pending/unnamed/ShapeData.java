/*
 * Holds one path as a start point, a closed flag and a list of curve segments; toString reports
 * only the segment count and the flag.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class ShapeData {
    public ShapeData() {
        this.curves = new ArrayList();
    }

    public PointF initialPoint;
    public boolean closed;
    public final ArrayList curves;

    public ShapeData(PointF initialPoint, boolean closed, List<CurveSegment> curves) {
        this.initialPoint = initialPoint;
        this.closed = closed;
        // The given list is copied into a new ArrayList, so later adds or removes on the caller's
        // list don't change this object's curves.
        this.curves = new ArrayList(curves);
    }

    @Override
    public final String toString() {
        return "ShapeData{numCurves=" + curves.size() + "closed=" + closed + "}";
    }
}
