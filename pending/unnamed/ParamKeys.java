package unnamed;

/**
 * One shared key set, so every reader matches the same names.
 */
public final class ParamKeys {
   // Field names matched while reading.
   public static final ColorSource.KeyPair KEYS = ColorSource.KeyPair.of("nm", "mm", "hd");
}
