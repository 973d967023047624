package unnamed;

public final class AlphaScaler extends KeyframeValue {
    public final KeyframeValue wrapped;

    public AlphaScaler(KeyframeValue wrapped2) {
        wrapped = wrapped2;
    }

    @Override
    public final Object getValueInternal(PairHolder pair) {
        Float value = (Float) wrapped.getValueInternal(pair);
        // Maps 0..100 to 0..255, e.g. 50 becomes 127.5; null stays null.
        return value == null ? null : value * 2.55F;
    }
}
