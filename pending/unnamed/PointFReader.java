/*
 * Parses a point from JSON as two numbers, given either bare or inside an array, and scales each
 * as a percentage of n.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class PointFReader
    implements ValueReader
{
    
    public static final PointFReader INSTANCE = new PointFReader();

    // reads two percentages, optionally wrapped in an array, scaled by n
    @Override
    public final Object parse(final JsonReader reader, final float n) {
        final boolean begin = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (begin) {
            reader.beginArray();
        }
        final float n2 = (float)reader.nextDouble();
        final float n3 = (float)reader.nextDouble();
        // Extra values after the second number are skipped, so endArray meets the closing bracket.
        while (reader.hasNext()) {
            reader.skipValue();
        }
        if (begin) {
            reader.endArray();
        }
        // Example: [50, 25] with n = 2 gives (1.0, 0.5).
        return new PointFValue(n2 / 100.0f * n, n3 / 100.0f * n);
    }
}
