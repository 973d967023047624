package unnamed;

/**
 * A running load for a panel's native item: cancel stops it, and release frees what it holds.
 */
public interface nativeAdData {

    boolean cancel(boolean mayInterruptIfRunning);

    void release();
}
