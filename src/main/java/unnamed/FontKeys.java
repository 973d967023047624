/*
 * Prebuilt JsonReader options for the four font keys, matched by position 0 to 3.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class FontKeys
{
  public static final JsonReader.Options FONT_KEYS = JsonReader.Options.of(
      "fFamily", "fName", "fStyle", "ascent");
}
