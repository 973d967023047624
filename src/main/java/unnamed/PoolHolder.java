package unnamed;

/**
 * Holds a lazily created object pool (a Pools.SynchronizedPool) for a pooled event class.
 */
public final class PoolHolder {
    public Object pool;
}
