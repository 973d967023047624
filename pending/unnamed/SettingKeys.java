package unnamed;

public final class SettingKeys {

    /**
     * The six names are passed to KeyPair.of in this exact order.
     */
    public static final ColorSource.KeyPair keys = ColorSource.KeyPair.of("nm", "c", "o", "fillEnabled", "r", "hd");
}
