/*
 * Five JSON keys for selectName; each match returns its position, with "nm" being 0.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class KeyNames {
    public static final JsonReader.Options KEYS;

    static {
        KEYS = JsonReader.Options.of("nm", "p", "s", "hd", "d");
    }
}
