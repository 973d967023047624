/*
 * Wraps an MMKV store so failed reads and writes are reported rather than thrown. A failed put is
 * dropped, and a failed get returns the caller's default.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public final class SafeMmkvWrapper {
    public final MMKV store;
    public final String fileName;
    public final String backupName;
    /**
     * Limits reporting to the first failure seen by this wrapper; later failures are swallowed
     * without a report.
     */
    public volatile boolean reported = false;

    public SafeMmkvWrapper(MMKV store, String fileName, String backupName) {
        this.store = store;
        this.fileName = fileName;
        this.backupName = backupName;
    }

    public final void reportError(String tag, Throwable t) {
        if (!reported) {
            reported = true;
            // The report names the file and the operation tag and keeps the original throwable as
            // the cause.
            BaseApplication.reportError(null, new RuntimeException("file:" + fileName
                    + ", tag=" + tag
                    + ", " + t.getMessage(), t));
        }
    }

    public final void putString(String key, String value) {
        final MMKV store = this.store;

        try {
            // A null value removes the key rather than being stored.
            if (null == value) {
                store.removeValueForKey(key);
            } else {
                store.encode(key, value);
            }
        } catch (final Throwable t) {
            reportError("Put(String)", t);
        }
    }

    public final String getString(String key, String defaultValue) {
        try {
            return store.decodeString(key, defaultValue);
        } catch (final Throwable t) {
            reportError("GetString()", t);
            return defaultValue;
        }
    }
}
