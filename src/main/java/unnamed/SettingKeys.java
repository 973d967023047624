/*
 * Holds a precompiled JsonReader.Options of six JSON key names.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class SettingKeys {

    public static final JsonReader.Options keys = JsonReader.Options.of("nm", "c", "o", "fillEnabled", "r", "hd");
}
