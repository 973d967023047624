/*
 * Converts the next JSON value into a PointF multiplied by the given scale. Arrays and objects are
 * passed to JsonParsers.parsePoint, and a bare run of numbers is read directly. Any other token
 * throws.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import android.graphics.PointF;

public final class PointFParser implements ValueParser {
    /**
     * Shared instance, since the parser keeps no state.
     */
    public static final PointFParser INSTANCE = new PointFParser();

    @Override
    public final Object parse(JsonReader keyframeCalculated, float scale) {
        JsonReader.Token token = keyframeCalculated.peek();
        if (token == JsonReader.Token.BEGIN_ARRAY) {
            return JsonParsers.parsePoint(keyframeCalculated, scale);
        }
        if (token == JsonReader.Token.BEGIN_OBJECT) {
            return JsonParsers.parsePoint(keyframeCalculated, scale);
        }
        // The first two numbers become x and y, and any that follow are skipped. For example, 3,
        // 4, 9 at scale 2 gives (6, 8).
        if (token == JsonReader.Token.NUMBER) {
            PointF point =
                    new PointF((float) keyframeCalculated.nextDouble() * scale, (float) keyframeCalculated.nextDouble() * scale);
            while (keyframeCalculated.hasNext()) {
                keyframeCalculated.skipValue();
            }
            return point;
        }
        throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
    }
}
