package unnamed;

public final class JsonFieldNames {
    /**
     * Six keys passed positionally to KeyPair.of, so their order matters.
     */
    public static final ColorSource.KeyPair KEYS = ColorSource.KeyPair.of("s", "e", "o", "nm", "m", "hd");
}
