/*
 * Single shared LRU cache holding at most 20 LottieComposition entries, keyed by string.
 */
package unnamed;

import androidx.collection.LruCache;

public final class CompositionCache
{
  public static final CompositionCache INSTANCE = new CompositionCache();
  public final LruCache<String, LottieComposition> cache = new LruCache<>(20);
}
