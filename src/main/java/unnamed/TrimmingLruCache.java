/*
 * Attaches a listener to the application that empties the cache when the app reports low running
 * memory; the listener holds the cache weakly and removes itself once the cache has been
 * collected.
 */
package unnamed;

import android.content.ComponentCallbacks2;

import androidx.collection.LruCache;

import java.lang.ref.WeakReference;

// LruCache that is trimmed when the running app reports low memory.
public class TrimmingLruCache<K, V> extends LruCache<K, V> {
	public TrimmingLruCache(final int maxSize) {
		super(maxSize);
		// No listener is added when no application instance exists, so such a cache is never
		// trimmed this way.
		if (BaseApplication.getInstance() != null) {
			final BaseApplication app = BaseApplication.getInstance();
			if (app != null) {
				app.addListener(new MemoryTrimListener(this));
			}
		}
	}

	public static final class MemoryTrimListener extends BaseApplication.AppListener {
		@SuppressWarnings("rawtypes")
		public MemoryTrimListener(final TrimmingLruCache cache) {
			this.cacheRef = new WeakReference<TrimmingLruCache>(cache);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public final void onTrimMemory2(final int level) {
			final TrimmingLruCache cache = cacheRef.get();
			if (cache != null) {
				switch (level) {
				case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
				case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
					try {
						// trimToSize(-1) evicts every entry.
						cache.trimToSize(-1);
					} catch (Throwable th) {
						// trimming failures are ignored
					}
					System.gc();
					break;
				default:
					return;
				}
			}
			// Other levels return before reaching this; after a trim, or when the cache is gone,
			// the listener is removed only if its cache has been collected.
			unregister();
		}

		@Override
		public final void onBackground() {
			unregister();
		}

		// Drops this listener once its cache has been collected.
		public final void unregister() {
			if (cacheRef.get() == null) {
				final BaseApplication app = BaseApplication.getInstance();
				if (app != null) {
					synchronized (app.listeners) {
						app.listeners.remove(this);
					}
				}
			}
		}

		public final WeakReference<TrimmingLruCache> cacheRef;
	}
}
