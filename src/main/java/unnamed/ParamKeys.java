package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

/**
 * One shared key set, so every reader matches the same names.
 */
public final class ParamKeys {
   // Field names matched while reading.
   public static final JsonReader.Options KEYS = JsonReader.Options.of("nm", "mm", "hd");
}
