package unnamed;

public final class FontKeys
{
  /**
   * Key names for the font attributes, in the order passed to KeyPair.of.
   */
  public static final ColorSource.KeyPair FONT_KEYS = ColorSource.KeyPair.of(
      "fFamily", "fName", "fStyle", "ascent");
}
