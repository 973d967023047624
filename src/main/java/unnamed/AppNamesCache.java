/*
 * Persists app display names per package in a key-value store under the app's "misc" directory and
 * batches the writes. Each change goes into a lazily created editor and restarts a one-second
 * timer on the main handler. When the timer fires, CacheFlushTask stamps the time under "t",
 * applies the editor and drops it. On construction the whole store is cleared if the saved locale
 * tag under "l" differs from the current one or the last flush is more than 30 days old.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public final class AppNamesCache {
    public final NamedWrapper prefs;
    public MmkvStore.Editor editor;
    public final CacheFlushTask flushTask = new CacheFlushTask(this);
    public static volatile AppNamesCache instance;

    public AppNamesCache(final Context ctx) {
        super();
        String dirPath = ctx.getDir("misc", 0).getAbsolutePath();
        this.prefs = ServiceLocator.open(dirPath, "AppNamesCache");
        this.editor = null;
        final long timeStamp = this.prefs.getLong("t");
        final String savedLocaleStr = this.prefs.getString("l", null);
        String newLocaleStr = LocaleHelper.toTag(LocaleHelper.getContextLocale(ctx));
        // A missing saved locale counts as a change, so a fresh store starts by recording the
        // locale.
        boolean dropCache = savedLocaleStr == null || !savedLocaleStr.equals(newLocaleStr);
        // entries expire after 30 days
        long expiryLimit = System.currentTimeMillis() - 2592000000L;
        // Example: a last flush at time T and a start at T plus 31 days put the limit at T plus
        // one day, which is greater than T, so the cache is dropped.
        if (dropCache || expiryLimit > timeStamp) {
            if (this.editor == null) {
                this.editor = this.prefs.edit();
            }

            MmkvStore.Editor editor = this.editor;
            editor.clear();
            editor.putObject(newLocaleStr, "l");
            this.scheduleFlush();
        }

    }

    public final void scheduleFlush() {
        CacheFlushTask task = this.flushTask;
        synchronized (task) {
            Handler handler = MainHandler.handler;
            // Removing the pending runnable first turns repeated calls into a debounce: ten puts
            // within a second produce one flush, one second after the last put.
            handler.removeCallbacks(task.flushRunnable);
            handler.postDelayed(task.flushRunnable, 1000L);
        }
    }

    public final void put(String key, String value) {
        synchronized (this) {
            // A null name falls back to the package key itself, so put("p", null) stores "p" under
            // "p".
            if (value == null) {
                value = key;
            }

            if (this.editor == null) {
                this.editor = this.prefs.edit();
            }

            this.editor.putObject(value, key);
            this.scheduleFlush();
        }
    }

    public final String get(String pkgName) {
        synchronized (this) {
            return this.prefs.getString(pkgName, null);
        }
    }

    public static final class CacheFlushTask {
        /**
         * Held weakly so a queued flush does not keep the cache reachable; if the cache has been
         * collected, the flush does nothing.
         */
        public final WeakReference<AppNamesCache> owner;
        public final SafeRunnable flushRunnable;

        public CacheFlushTask(AppNamesCache target) {
            super();
            this.owner = new WeakReference<>(target);
            this.flushRunnable = new SafeRunnable() {
                @Override
                public final void runSafely() {
                    AppNamesCache cache = owner.get();
                    if (cache != null) {
                        // Locks the cache, the same monitor put and get use, so no put can write
                        // into an editor while it is being applied and discarded.
                        synchronized (cache) {
                            MmkvStore.Editor editor = cache.editor;
                            if (editor != null) {
                                editor.putLong(System.currentTimeMillis(), "t");
                                cache.editor.apply(true);
                                cache.editor = null;
                            }
                        }
                    }

                }
            };
        }
    }
}
