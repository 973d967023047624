package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class SettingKeys2 {
    /**
     * Fixed short names, passed to JsonReader.Options.of in this order.
     */
    public final static JsonReader.Options keys = JsonReader.Options.of("nm", "ind", "ks", "hd");
}
