package unnamed;

public interface ScreenCallback extends iww.ean {

    ake resolve(auc source);

    final class CallbackHolder implements iww.cpa<ScreenCallback> {
        public static final ScreenCallback.CallbackHolder INSTANCE = new ScreenCallback.CallbackHolder();

    }
    /**
     * Interface fields are implicitly public, static and final.
     */
    int DEFAULT_FLAGS = 0;

    void registerListener(Continuation2<?> flowCollector);
}
