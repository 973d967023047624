/*
 * Namespaced key-value store over an MMKV instance held by SafeMmkvWrapper. With a non-empty
 * prefix every key is stored as prefix, ':' and key, and key listing and clearing see only that
 * namespace. Reads take the store lock, turn wrapper failures into reported errors and default
 * results, and parse JSON text on demand. Writes are buffered in an Editor; apply flushes them
 * under both the store and editor locks, removals before writes, and can then request an
 * asynchronous MMKV sync.
 */
package unnamed;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.collection.MutableScatterMap;
import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterSet;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.functions.Function2;

public abstract class MmkvStore {
    /**
     * Guards store access and the shared keyBuilder; reads, prefix handling and Editor.apply all
     * hold it.
     */
    public final Object lock = new Object();
    public final SafeMmkvWrapper store;
    public final String prefix;
    /**
     * Reused by prefixKey for every key it builds, so it may only be touched under lock; null when
     * there is no prefix.
     */
    public final StringBuilder keyBuilder;

    public MmkvStore(SafeMmkvWrapper store, String prefix) {
        this.store = store;
        // A null or empty prefix means no namespace, and keys pass through unchanged.
        if (TextUtils.isEmpty(prefix)) {
            this.prefix = null;
            this.keyBuilder = null;
        } else {
            this.prefix = prefix;
            this.keyBuilder = new StringBuilder();
        }
    }

    /**
     * Returns an empty set when there is no store, the store has no keys, or listing throws. With
     * a prefix only namespace keys are kept, stripped when withoutPrefix is true; without a prefix
     * every key is returned as stored and withoutPrefix has no effect.
     */
    public final Set<String> getKeys(boolean withoutPrefix) {
        String[] keys = null;
        if (this.store != null) {
            Object guard = this.lock;
            // stripPrefix takes this same lock again, which Java's reentrant monitors allow.
            synchronized (guard) {
                SafeMmkvWrapper wrapper = this.store;
                wrapper.getClass();
                try {
                    String[] allKeys = wrapper.store.allKeys();
                    if (allKeys != null && allKeys.length != 0) {
                        keys = allKeys;
                    }
                } catch (Throwable e) {
                    wrapper.reportError("GetKeys()", e);
                }
                if (keys != null) {
                    String p = this.prefix;
                    int i = 0;
                    if (p != null) {
                        MutableScatterSet set = new MutableScatterSet();
                        int length = keys.length;
                        while (i < length) {
                            String key = keys[i];
                            String stripped = stripPrefix(key);
                            if (stripped != null) {
                                if (withoutPrefix) {
                                    set.add(stripped);
                                } else {
                                    set.add(key);
                                }
                            }
                            i++;
                        }
                        return set.new SetWrapper();
                    }
                    MutableScatterSet set = new MutableScatterSet();
                    int length = keys.length;
                    while (i < length) {
                        String key = keys[i];
                        set.add(key);
                        i++;
                    }
                    return set.new SetWrapper();
                }
            }
        }
        MutableScatterSet set = new MutableScatterSet();
        return set.new SetWrapper();
    }

    /**
     * Appends each element of the JSON array stored at key; entries that cannot be read as numbers
     * become 0. A missing or unparsable array appends nothing.
     */
    public final void getLongList(String key, ArrayList list) {
        JSONArray array = getJsonArray(key);
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                list.add(Long.valueOf(array.optLong(i)));
            }
        }
    }

    /**
     * Returns the part after "prefix:", or null when the key is outside the namespace. For prefix
     * "a": "a:x" gives "x", "ab:y" and "a" give null, and "a:" gives an empty string.
     */
    public final String stripPrefix(String key) {
        if (this.prefix != null) {
            synchronized (this.lock) {
                int length = this.prefix.length();
                if (!key.startsWith(this.prefix) || key.length() <= length || key.charAt(length) != ':') {
                    return null;
                }
                length++;
                return key.substring(length);
            }
        }
        return key;
    }

    /**
     * Appends every element of the stored JSON array as a string; a missing or unparsable array
     * leaves the collection unchanged.
     */
    public final void getStringList(String key, Collection collection) {
        JSONArray array = getJsonArray(key);
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                collection.add(array.optString(i));
            }
        }
    }

    /**
     * False when there is no store, the key is absent, or the read throws.
     */
    public final boolean getBoolean(String key) {
        if (this.store != null) {
            synchronized (this.lock) {
                SafeMmkvWrapper wrapper = this.store;
                String fullKey = prefixKey(key);
                wrapper.getClass();
                boolean result = false;
                try {
                    result = wrapper.store.decodeBool(fullKey);
                } catch (Throwable e) {
                    wrapper.reportError("GetBoolean()", e);
                }
                return result;
            }
        }
        return false;
    }

    /**
     * The wrapper supplies defValue for a missing key; with no store the result is null.
     */
    public final String getString(String key, String defValue) {
        if (this.store != null) {
            synchronized (this.lock) {
                return this.store.getString(prefixKey(key), defValue);
            }
        }
        return null;
    }

    /**
     * The default comes before the key; it is returned for a missing key or a failed read, but
     * with no store the result is 0.
     */
    public final int getInt(int defValue, String key) {
        if (this.store != null) {
            synchronized (this.lock) {
                SafeMmkvWrapper wrapper = this.store;
                String fullKey = prefixKey(key);
                wrapper.getClass();
                int result = defValue;
                try {
                    result = wrapper.store.decodeInt(fullKey, defValue);
                } catch (Throwable e) {
                    wrapper.reportError("GetInt()", e);
                }
                return result;
            }
        }
        return 0;
    }

    /**
     * Null when there is no store, the key is missing, or the stored text is not a JSON array.
     */
    public final JSONArray getJsonArray(String key) {
        if (this.store != null) {
            Object guard = this.lock;
            synchronized (guard) {
                String json = this.store.getString(prefixKey(key), null);
                if (json != null) {
                    try {
                        return new JSONArray(json);
                    } catch (JSONException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    // Stored keys have the form "prefix:key" when a prefix is set.
    public final String prefixKey(String key) {
        if (this.prefix != null) {
            synchronized (this.lock) {
                // Resetting the shared builder drops the previous key's text, which is why even
                // read paths must hold the lock here.
                this.keyBuilder.setLength(0);
                return this.keyBuilder.append(this.prefix).append(':').append(key).toString();
            }
        }
        return key;
    }

    /**
     * Each call returns a new Editor; its buffered changes stay invisible to reads until apply
     * runs.
     */
    public final Editor edit() {
        return new Editor();
    }

    /**
     * False when there is no store or the check throws.
     */
    public final boolean contains(String key) {
        if (this.store != null) {
            synchronized (this.lock) {
                SafeMmkvWrapper wrapper = this.store;
                String fullKey = prefixKey(key);
                wrapper.getClass();
                boolean result = false;
                try {
                    result = wrapper.store.contains(fullKey);
                } catch (Throwable e) {
                    wrapper.reportError("ContainsKey()", e);
                }
                return result;
            }
        }
        return false;
    }

    /**
     * Null when there is no store, the key is missing, or the stored text is not a JSON object.
     */
    public final JSONObject getJsonObject(String key) {
        if (this.store != null) {
            Object guard = this.lock;
            synchronized (guard) {
                String json = this.store.getString(prefixKey(key), null);
                if (json != null) {
                    try {
                        return new JSONObject(json);
                    } catch (JSONException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A missing key and a failed read both give 0, so contains is needed to tell a stored 0 from
     * an absent key.
     */
    public final long getLong(String key) {
        if (this.store != null) {
            synchronized (this.lock) {
                SafeMmkvWrapper wrapper = this.store;
                String fullKey = prefixKey(key);
                wrapper.getClass();
                long result = 0;
                try {
                    result = wrapper.store.decodeLong(fullKey);
                } catch (Throwable e) {
                    wrapper.reportError("GetLong()", e);
                }
                return result;
            }
        }
        return 0;
    }

    /**
     * Buffers changes under unprefixed keys, guarded by its own lock. A later put for the same key
     * replaces an earlier one, and remove stores null, so each key ends a flush either written or
     * removed.
     */
    public final class Editor {
        public final Object lock;
        public final MutableScatterMap<String, Object> pending;
        public boolean clearRequested;

        public Editor() {
            this.lock = new Object();
            this.pending = new MutableScatterMap();
            this.clearRequested = false;
        }

        /**
         * Any object is accepted, but flush writes only the types it recognises; a value of any
         * other type is passed over without a write.
         */
        public final void putObject(Object value, String key) {
            synchronized (this.lock) {
                this.pending.set(key, value);
            }
        }

        public final void putInt(int value, String key) {
            synchronized (this.lock) {
                this.pending.set(key, value);
            }
        }

        public final void putLong(long value, String key) {
            synchronized (this.lock) {
                this.pending.set(key, value);
            }
        }

        public final void putString(String value, String key) {
            synchronized (this.lock) {
                this.pending.set(key, value);
            }
        }

        public final void putBoolean(String key, boolean value) {
            synchronized (this.lock) {
                this.pending.set(key, value);
            }
        }

        /**
         * The clear runs at flush time before the pending writes, so puts on this editor survive
         * it whatever order they were made in.
         */
        public final void clear() {
            synchronized (this.lock) {
                this.clearRequested = true;
            }
        }

        /**
         * Returns true without touching the store when nothing is pending. Returns false when
         * there is no store, leaving the changes buffered. Otherwise it flushes, optionally
         * requests an async sync when commit is true, and returns true.
         */
        public final boolean apply(boolean commit) {
            boolean nothingPending = !this.clearRequested && this.pending.isEmpty();
            if (nothingPending) {
                return true;
            }
            if (MmkvStore.this.store != null) {
                synchronized (MmkvStore.this.lock) {
                    // Store lock first, then editor lock; any code taking both must use this order
                    // or the two could deadlock.
                    synchronized (this.lock) {
                        flush(MmkvStore.this.store);
                        if (commit) {
                            SafeMmkvWrapper wrapper = MmkvStore.this.store;
                            wrapper.getClass();
                            try {
                                // Asks MMKV to persist asynchronously, so apply does not wait for
                                // the disk write.
                                wrapper.store.async();
                            } catch (Throwable e) {
                                wrapper.reportError("Async()", e);
                            }
                        }
                    }
                }
                return true;
            }
            return false;
        }

        public final void remove(String key) {
            synchronized (this.lock) {
                this.pending.set(key, null);
            }
        }

        // A null value in the pending map marks the key for removal.
        public final void flush(SafeMmkvWrapper wrapper) {
            // With a prefix only namespace keys are removed, using full stored names from
            // getKeys(false); without one the whole MMKV instance is cleared.
            if (this.clearRequested) {
                if (MmkvStore.this.prefix != null) {
                    String[] ss = (String[]) MmkvStore.this.getKeys(false).toArray(new String[0]);
                    wrapper.getClass();
                    try {
                        wrapper.store.removeValuesForKeys(ss);
                    } catch (Throwable e) {
                        wrapper.reportError("Remove(String[])", e);
                    }
                } else {
                    wrapper.getClass();
                    try {
                        wrapper.store.clearAll();
                    } catch (Throwable e) {
                        wrapper.reportError("Clear()", e);
                    }
                }
                this.clearRequested = false;
            }
            // Removals are gathered and applied in one batch before any writes.
            MutableScatterMap map = this.pending;
            if (map.getSize() <= 0) {
                return;
            }
            ArrayList keys = new ArrayList();
            map.forEach(new Function2() {
                @Override
                public final Object invoke(Object o, Object value) {
                    String key = (String) o;
                    if (value == null) {
                        // Removal keys get the namespace prefix because the pending map holds the
                        // caller's unprefixed names.
                        String fullKey = MmkvStore.this.prefixKey(key);
                        keys.add(fullKey);
                    }
                    return null;
                }
            });
            if (keys.size() > 0) {
                try {
                    String[] ss = (String[]) keys.toArray(new String[0]);
                    wrapper.getClass();
                    try {
                        wrapper.store.removeValuesForKeys(ss);
                    } catch (Throwable e) {
                        wrapper.reportError("Remove(String[])", e);
                    }
                } catch (Exception e) {
                    BaseApplication.reportError("remove keys(" + keys + ")", e);
                }
                keys.clear();
            }
            map.forEach(new Function2() {
                @Override
                public final Object invoke(Object o, Object value) {
                    String key = (String) o;
                    if (value != null) {
                        String fullKey = MmkvStore.this.prefixKey(key);
                        try {
                            // Dispatches on the value's runtime type so each boxed value reaches
                            // MMKV's matching typed encode.
                            if (value instanceof Boolean) {
                                boolean booleanValue = (Boolean) value;
                                wrapper.getClass();
                                try {
                                    wrapper.store.encode(fullKey, booleanValue);
                                } catch (Throwable e) {
                                    wrapper.reportError("Put(boolean)", e);
                                }
                            } else if (value instanceof Integer) {
                                int intValue = (Integer) value;
                                wrapper.getClass();
                                try {
                                    wrapper.store.encode(fullKey, intValue);
                                } catch (Throwable e) {
                                    wrapper.reportError("Put(int)", e);
                                }
                            } else if (value instanceof Long) {
                                long longValue = (Long) value;
                                wrapper.getClass();
                                try {
                                    wrapper.store.encode(fullKey, longValue);
                                } catch (Throwable e) {
                                    wrapper.reportError("Put(long)", e);
                                }
                            } else if (value instanceof Float) {
                                float floatValue = (Float) value;
                                wrapper.getClass();
                                try {
                                    wrapper.store.encode(fullKey, floatValue);
                                } catch (Throwable e) {
                                    wrapper.reportError("Put(float)", e);
                                }
                            } else if (value instanceof Double) {
                                double doubleValue = (Double) value;
                                wrapper.getClass();
                                try {
                                    wrapper.store.encode(fullKey, doubleValue);
                                } catch (Throwable e) {
                                    wrapper.reportError("Put(double)", e);
                                }
                            } else if (value instanceof String) {
                                wrapper.putString(fullKey, (String) value);
                            } else if ((value instanceof JSONArray) || (value instanceof JSONObject)) {
                                wrapper.putString(fullKey, value.toString());
                            } else if (value instanceof Parcelable) {
                                Parcelable parcelable = (Parcelable) value;
                                MMKV mmkv = wrapper.store;
                                try {
                                    mmkv.encode(fullKey, parcelable);
                                } catch (Throwable e) {
                                    wrapper.reportError("Put(Parcelable)", e);
                                }
                            } else if (value instanceof byte[]) {
                                byte[] bs = (byte[]) value;
                                MMKV mmkv = wrapper.store;
                                try {
                                    mmkv.encode(fullKey, bs);
                                } catch (Throwable e) {
                                    wrapper.reportError("Put(byte[])", e);
                                }
                            } else if (value instanceof Set) {
                                Set set = (Set) value;
                                MMKV mmkv = wrapper.store;
                                try {
                                    mmkv.encode(fullKey, set);
                                } catch (Throwable e) {
                                    wrapper.reportError("Put(Set<String>)", e);
                                }
                            }
                        } catch (Exception e) {
                            BaseApplication.reportError("put(" + fullKey + "), " + "Object", e);
                        }
                    }
                    return null;
                }
            });
            // Emptying the buffer after the flush lets the same editor be reused without writing
            // the same changes twice.
            map.clear();
        }
    }
}
