/*
 * Lottie JSON key options, matched by index in the order nm, p, s, r, hd.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class ProjectionColumns
{
    public static final JsonReader.Options COLUMNS = JsonReader.Options.of("nm", "p", "s", "r", "hd");
}
