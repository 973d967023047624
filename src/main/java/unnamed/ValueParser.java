package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one value of an animation file from the JSON reader, with sizes multiplied by scale.
 */
public interface ValueParser {
    Object parse(JsonReader reader, float scale) throws IOException;
}
