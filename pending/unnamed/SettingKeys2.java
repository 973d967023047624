package unnamed;

public final class SettingKeys2 {
    /**
     * Fixed short names, passed to JsonSource.KeyPair.of in this order.
     */
    public final static JsonSource.KeyPair keys = JsonSource.KeyPair.of("nm", "ind", "ks", "hd");
}
