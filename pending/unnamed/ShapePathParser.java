/*
 * Parses one shape-path object, optionally wrapped in an array, into ShapeData made of cubic
 * curves. Key c gives the closed flag; v gives the vertices; i and o give tangent offsets. Each
 * curve runs from one vertex to the next. Its first control point is the previous vertex plus its
 * o offset, and its second is the next vertex plus its i offset. When the path is closed, one more
 * curve leads from the last vertex back to the first.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShapePathParser implements ValueParser {
    public static final ShapePathParser INSTANCE = new ShapePathParser();
    /**
     * The order matters: selectName returns 0..3 for c, v, i and o in this order.
     */
    public static final JsonReader.Options NAMES = JsonReader.Options.of("c", "v", "i", "o");

    @Override
    public final Object parse(JsonReader colorSource, float f) {
        if (colorSource.peek() == JsonReader.Token.BEGIN_ARRAY) {
            colorSource.beginArray();
        }
        colorSource.beginObject();
        List list = null;
        List list2 = null;
        List list3 = null;
        boolean closed = false;
        while (colorSource.hasNext()) {
            int selectName = colorSource.selectName(NAMES);
            // A key outside NAMES has its name and value skipped.
            if (selectName != 0) {
                if (selectName == 1) {
                    list = JsonParsers.parsePoints(colorSource, f);
                } else if (selectName == 2) {
                    list2 = JsonParsers.parsePoints(colorSource, f);
                } else if (selectName != 3) {
                    colorSource.skipName();
                    colorSource.skipValue();
                } else {
                    list3 = JsonParsers.parsePoints(colorSource, f);
                }
            } else {
                closed = colorSource.nextBoolean();
            }
        }
        colorSource.endObject();
        // Consumes the closing bracket of a wrapping array, if one follows the object.
        if (colorSource.peek() == JsonReader.Token.END_ARRAY) {
            colorSource.endArray();
        }
        // All three point lists are required; a missing one throws even if the closed flag was
        // read.
        if (list == null || list2 == null || list3 == null) {
            throw new IllegalArgumentException("Shape data was missing information.");
        }
        if (list.isEmpty()) {
            // No vertices gives an empty, unclosed shape at the origin, even if c was true.
            return new ShapeData(new PointF(), false, Collections.emptyList());
        }
        int size = list.size();
        PointF point = (PointF) list.get(0);
        ArrayList arrayList = new ArrayList(size);
        // The i and o lists are indexed by vertex, so they need at least as many entries as v.
        // E.g. vertices (0,0) and (10,0), o of the first (3,0) and i of the second (-3,0) give
        // control points (3,0) and (7,0), ending at (10,0).
        for (int i = 1; i < size; i++) {
            PointF point2 = (PointF) list.get(i);
            int i2 = i - 1;
            PointF point3 = (PointF) list.get(i2);
            PointF point4 = (PointF) list3.get(i2);
            PointF point5 = (PointF) list2.get(i);
            PointF addPoints = MathUtils.addPoints(point3, point4);
            PointF addPoints2 = MathUtils.addPoints(point2, point5);
            arrayList.add(new CubicCurve(addPoints, addPoints2, point2));
        }
        if (closed) {
            // The closing curve pairs the last vertex's o offset with the first vertex's i offset.
            PointF point6 = (PointF) list.get(0);
            PointF point7 = (PointF) list.get(size - 1);
            PointF point8 = (PointF) list3.get(size - 1);
            PointF point9 = (PointF) list2.get(0);
            PointF addPoints3 = MathUtils.addPoints(point7, point8);
            PointF addPoints4 = MathUtils.addPoints(point6, point9);
            arrayList.add(new CubicCurve(addPoints3, addPoints4, point6));
        }
        return new ShapeData(point, closed, arrayList);
    }
}
