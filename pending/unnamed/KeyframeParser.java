/*
 * Reads the value under the "k" key of an animation property into a list of keyframes, then links
 * neighbours. parseKeyframes walks the JSON reader and hands each keyframe to
 * KeyframeReader.parse, with a flag saying whether it comes from an array of animated keyframes.
 * It ends with linkKeyframes, which copies each next start frame, and any missing end value, into
 * the keyframe before it. A string in place of the property object is treated as an unsupported
 * expression: it adds a warning and yields an empty list.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.util.ArrayList;

public final class KeyframeParser {
   public static final JsonReader.Options keyName = JsonReader.Options.of("k");

   // Sets each keyframe's end from the next one and drops an incomplete last keyframe.
   public static void linkKeyframes(ArrayList keyframes) {
      int index = 0;

      int size;
      // size is read once, and the loop stops at size - 1 because the final keyframe has no
      // successor to take an end from.
      for (size = keyframes.size(); index < size - 1; ++index) {
         Keyframe current = (Keyframe) keyframes.get(index);
         Keyframe next = (Keyframe) keyframes.get(index + 1);
         current.endFrame = next.startFrame;
         // An explicit end value is kept; only a missing one is filled from the next start, and a
         // DerivedKeyframe recomputes after its end changes.
         if (current.endValue == null) {
            Object startValue = next.startValue;
            if (startValue != null) {
               current.endValue = startValue;
               if (current instanceof DerivedKeyframe) {
                  ((DerivedKeyframe) current).recompute();
               }
            }
         }
      }

      // The size > 1 test keeps a lone keyframe even when it lacks a start or end value.
      Keyframe last = (Keyframe) keyframes.get(size - 1);
      if ((last.startValue == null || last.endValue == null) && keyframes.size() > 1) {
         keyframes.remove(last);
      }

   }

   public static ArrayList parseKeyframes(JsonReader reader, LottieComposition composition, float scale, ValueParser parser, boolean multiDimensional) {
      ArrayList keyframes = new ArrayList<>();
      if (reader.peek() == JsonReader.Token.STRING) {
         composition.addWarning("Lottie doesn't support expressions.");
         return keyframes;
      }

      reader.beginObject();
      while (reader.hasNext()) {
         // Keys other than "k" are skipped with their whole value.
         if (reader.selectName(keyName) != 0) {
            reader.skipValue();
         } else if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            // An array that starts with a number is one static multi-component value, parsed as a
            // single non-animated keyframe; otherwise each element is an animated keyframe object.
            if (reader.peek() == JsonReader.Token.NUMBER) {
               keyframes.add(KeyframeReader.parse(reader, composition, scale, parser, false, multiDimensional));
            } else {
               while (reader.hasNext()) {
                  keyframes.add(KeyframeReader.parse(reader, composition, scale, parser, true, multiDimensional));
               }
            }

            reader.endArray();
         } else {
            // A bare number or object is one static keyframe.
            keyframes.add(KeyframeReader.parse(reader, composition, scale, parser, false, multiDimensional));
         }
      }

      reader.endObject();
      linkKeyframes(keyframes);
      return keyframes;
   }
}
