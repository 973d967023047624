/*
 * Reads points, floats and colors from a streaming JsonReader, scaling point coordinates by the
 * given factor. parsePoints walks an array of arrays and hands each inner array to parsePoint,
 * which accepts several layouts. parseFloat handles a bare number or the first element of an
 * array.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;

public final class JsonParsers {
    public static final JsonReader.Options xyNames = JsonReader.Options.of("x", "y");

    public static ArrayList parsePoints(JsonReader jsonReader, float scale) throws java.io.IOException {
        ArrayList arrayList = new ArrayList();
        jsonReader.beginArray();
        // The loop ends at the first token that isn't an inner array, after which the outer array
        // must close.
        while (jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            jsonReader.beginArray();
            arrayList.add(parsePoint(jsonReader, scale));
            jsonReader.endArray();
        }
        jsonReader.endArray();
        return arrayList;
    }

    public static float parseFloat(JsonReader jsonReader) throws java.io.IOException {
        JsonReader.Token peek = jsonReader.peek();
        int ordinal = peek.ordinal();
        // A bare number is returned directly; any token that is neither a number nor an array
        // throws.
        if (ordinal != 0) {
            if (ordinal != 6) {
                throw new IllegalArgumentException("Unknown value for token of type " + peek);
            }
            return (float) jsonReader.nextDouble();
        }
        jsonReader.beginArray();
        // Only the first element counts, so [3, 9] yields 3.
        float nextDouble = (float) jsonReader.nextDouble();
        while (jsonReader.hasNext()) {
            jsonReader.skipValue();
        }
        jsonReader.endArray();
        return nextDouble;
    }

    public static PointF parsePoint(JsonReader jsonReader, float scale) throws java.io.IOException {
        // Three layouts are accepted: an array of at least two numbers, an object with x and y
        // keys, or two numbers read from an array the caller already opened. Any other token
        // throws.
        int ordinal = jsonReader.peek().ordinal();
        if (ordinal != 0) {
            if (ordinal == 2) {
                jsonReader.beginObject();
                // Missing keys leave 0, and unknown names are skipped with their values.
                float x = 0.0f;
                float y = 0.0f;
                while (jsonReader.hasNext()) {
                    int selectName = jsonReader.selectName(xyNames);
                    if (selectName != 0) {
                        if (selectName != 1) {
                            jsonReader.skipName();
                            jsonReader.skipValue();
                        } else {
                            y = parseFloat(jsonReader);
                        }
                    } else {
                        x = parseFloat(jsonReader);
                    }
                }
                jsonReader.endObject();
                // Example: {"x":2,"y":[3,9]} with scale 1.5 gives (3, 4.5).
                return new PointF(x * scale, y * scale);
            } else if (ordinal == 6) {
                // Extra numbers are skipped, but the enclosing array is left for the caller to
                // close, as parsePoints does.
                float nextDouble = (float) jsonReader.nextDouble();
                float nextDouble2 = (float) jsonReader.nextDouble();
                while (jsonReader.hasNext()) {
                    jsonReader.skipValue();
                }
                return new PointF(nextDouble * scale, nextDouble2 * scale);
            } else {
                throw new IllegalArgumentException("Unknown point starts with " + jsonReader.peek());
            }
        } else {
            jsonReader.beginArray();
            float nextDouble3 = (float) jsonReader.nextDouble();
            float nextDouble4 = (float) jsonReader.nextDouble();
            // This array was opened here, so it is also closed here.
            while (jsonReader.peek() != JsonReader.Token.END_ARRAY) {
                jsonReader.skipValue();
            }
            jsonReader.endArray();
            return new PointF(nextDouble3 * scale, nextDouble4 * scale);
        }
    }

    public static int parseColor(JsonReader jsonReader) throws java.io.IOException {
        jsonReader.beginArray();
        // Components in 0..1 are scaled to 0..255 and truncated, so 0.5 gives 127. Alpha is always
        // 255, and a fourth element is skipped.
        int nextDouble = (int) (jsonReader.nextDouble() * 255.0d);
        int nextDouble2 = (int) (jsonReader.nextDouble() * 255.0d);
        int nextDouble3 = (int) (jsonReader.nextDouble() * 255.0d);
        while (jsonReader.hasNext()) {
            jsonReader.skipValue();
        }
        jsonReader.endArray();
        return Color.argb(255, nextDouble, nextDouble2, nextDouble3);
    }
}
