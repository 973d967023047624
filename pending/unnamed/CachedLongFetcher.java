package unnamed;

public final class CachedLongFetcher extends dxh implements aym {
    @Override
    public final Object 鷇(Object o) {
        String s = (String) o;
        KeyIndex keyIndex = (KeyIndex) this.鼵;
        Object value = keyIndex.valuesByKey.get(s);
        AppSizeHistory history = (AppSizeHistory) value;
        long l = 0;
        if (history != null) {
            long l1 = history.cacheSize;
            if (l1 > 0) {
                l = l1;
            }
        }
        return l;
    }

    public CachedLongFetcher(int kind, Object owner, Class type, String name, String signature, int flags) {
        super(kind, owner, type, name, signature, flags);
    }
}
