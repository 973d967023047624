/*
 * A shared pool whose release, under the instance lock, drops a reference count and rewinds
 * nextIndex to zero when the count reaches zero.
 */
package unnamed;

public abstract class RefCountedPool<S extends MatcherFilter<?>> {
    public S[] items;
    public int nextIndex;
    public int refCount;

    public final void release(ReleaseListener listener) {
        synchronized (this) {
            refCount--;
            if (refCount == 0) { //Release pool
                nextIndex = 0;
            }

            // The listener is called on every release, not only the last one, and the cast
            // requires the subclass to be RefCountedPoolImpl.
            listener.onRelease((RefCountedPoolImpl) this);
        }
    }
}
