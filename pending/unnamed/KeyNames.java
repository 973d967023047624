package unnamed;

public final class KeyNames {
    public static final JsonTokenReader.KeyPair KEYS;

    static {
        // selectName returns an index into this list, so key order fixes the indices.
        KEYS = JsonTokenReader.KeyPair.of("nm", "p", "s", "hd", "d");
    }
}
