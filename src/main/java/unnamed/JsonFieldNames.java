/*
 * Six JSON key names, prepared once for a Lottie reader's name matching.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class JsonFieldNames {
    public static final JsonReader.Options KEYS = JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");
}
