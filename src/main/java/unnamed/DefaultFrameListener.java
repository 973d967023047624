/*
 * A stateless singleton ValueParser that reads a point from JSON by delegating to
 * JsonParsers.parsePoint with the given scale.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class DefaultFrameListener implements ValueParser {
   public static final DefaultFrameListener INSTANCE = new DefaultFrameListener();

   @Override
   public final Object parse(JsonReader reader, float scale) throws java.io.IOException {
      return JsonParsers.parsePoint(reader, scale);
   }
}
