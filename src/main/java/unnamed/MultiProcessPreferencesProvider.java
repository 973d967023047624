/*
 * Lets code in any process of the app read and write named preference stores, and serves those
 * stores to other processes through this ContentProvider. CrossProcessPrefs wraps a JsonLoader
 * store and PrefsAccessor wraps the "acs" SharedPreferences. Each one checks at construction
 * whether the current process matches isMultiProcess. If it does, it uses local storage; if not,
 * it sends reads and writes through ContentResolver calls on URIs made by buildUri. Those URIs
 * have four path segments: store type ("j" means JsonLoader, any other value means
 * SharedPreferences), store name, key and operation code. On the serving side, getTarget resolves
 * the store and query, insert or delete act on it. All static state is guarded by the class lock,
 * and processName must be set by attachInfo or initProcessName before buildUri can produce a URI.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.collection.MutableScatterMap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * ContentProvider that exposes shared preferences and JSON settings across processes.
 */
public abstract class MultiProcessPreferencesProvider extends ContentProvider {
    /**
     * Built once by ensureInitialized; it matches any four-segment path under the authority and
     * reports code 65536 for it.
     */
    public static UriMatcher uriMatcher;
    public static Uri baseUri;

    // Use a mutable scatter map for preferences resolved by name
    public static MutableScatterMap<String, CrossProcessPrefs> resolverCache;
    /**
     * Holds at most one entry, under the key "acs", filled by getAcsPrefs.
     */
    public static MutableScatterMap<String, PrefsAccessor> accessorCache;

    /**
     * The first result of ProcessUtils.isMainProcess, computed once under the class lock and
     * reused by both accessor constructors.
     */
    public static Boolean multiProcessCache;
    /**
     * Holds the provider authority passed to setProcessName, not an OS process name; it is set
     * once and never replaced.
     */
    public static String processName;

    // Whether the provider is hosted in the app's main process
    public static boolean isMultiProcess = true;

    /**
     * Must equal the code registered in ensureInitialized, because insert compares against the
     * literal 65536 and query and delete compare against this constant.
     */
    private static final int MATCH_PREFS = 65536;

    // ---------------------------------------------------------------------
    // Marker types passed to the accessor constructors
    // ---------------------------------------------------------------------
    public interface ConstructorToken {}
    /**
     * Passed only to the CrossProcessPrefs constructor, which ignores it.
     */
    public interface EventToken {}

    /**
     * A reader for one named JsonLoader store. It uses the local loader when this process matches
     * isMultiProcess, and otherwise queries the provider with store type "j".
     */
    public static final class CrossProcessPrefs {
        public final Context context;
        public final String prefsName;
        public final JsonLoader crossPrefs;

        /**
         * crossPrefs is non-null only when checkMultiProcess equals isMultiProcess. For example,
         * if checkMultiProcess gives true and isMultiProcess is true, reads use the local loader;
         * if it gives false against true, crossPrefs is null and every read becomes a provider
         * query.
         */
        public CrossProcessPrefs(final Context context, final String name, EventToken ignored) {
            final boolean multi = checkMultiProcess(context);
            this.context = context;
            prefsName = name;
            crossPrefs = multi == isMultiProcess ? PreferenceCache.get(context, name) : null;
        }

        /**
         * On the provider path it queries j/name/key/s. query returns one row holding the value in
         * column 0, or no row if the key is absent, in which case defValue is kept; any exception
         * also yields defValue.
         */
        public final String getString(final String key, final String defValue) {
            if (crossPrefs != null) {
                return crossPrefs.getString(key, defValue);
            }

            String result = defValue;
            try {
                final Uri uri = buildUri("j", prefsName, key, "s");
                final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(0);
                    }
                    cursor.close();
                }
            } catch (Throwable ignored) {}

            return result;
        }

        /**
         * The argument order (defValue, key) follows JsonLoader.getInt. The provider path queries
         * with op "i" and falls back to defValue when no row comes back.
         */
        public final int getInt(final int defValue, final String key) {
            if (crossPrefs != null) {
                return crossPrefs.getInt(defValue, key);
            }

            int result = defValue;
            try {
                final Uri uri = buildUri("j", prefsName, key, "i");
                final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getInt(0);
                    }
                    cursor.close();
                }
            } catch (Throwable ignored) {}

            return result;
        }

        /**
         * The provider answers op "b" with 1 or 0, so any nonzero int becomes true; no row or an
         * exception leaves defValue.
         */
        public final boolean getBoolean(final String key, final boolean defValue) {
            if (crossPrefs != null) {
                return crossPrefs.getBoolean(key, defValue);
            }

            boolean result = defValue;
            try {
                final Uri uri = buildUri("j", prefsName, key, "b");
                final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getInt(0) != 0;
                    }
                    cursor.close();
                }
            } catch (Throwable ignored) {}

            return result;
        }

        /**
         * Buffers writes for a CrossProcessPrefs. They go either to a local JsonLoader.Editor or
         * into ContentValues that are later sent to the provider.
         */
        public static final class CrossProcessEditor {
            public final CrossProcessPrefs owner;
            public final JsonLoader.Editor crossEditor;
            public final ContentValues values;
            public boolean committed;

            /**
             * Exactly one of crossEditor and values is non-null, chosen by whether the owner has a
             * local loader, and every put and commit branches on that.
             */
            public CrossProcessEditor(final CrossProcessPrefs prefs) {
                owner = prefs;
                committed = false;
                if (prefs.crossPrefs != null) {
                    crossEditor = prefs.crossPrefs.new Editor();
                    values = null;
                } else {
                    crossEditor = null;
                    values = new ContentValues();
                }
            }

            public final void putLong(final long value, final String key) {
                if (crossEditor != null) {
                    crossEditor.putLong(value, key);
                    return;
                }

                // Puts lock on the values object itself, so several threads writing through this
                // editor do not modify it at the same time.
                synchronized (values) {
                    values.put(key, value);
                }
            }

            /**
             * JsonLoader.Editor.put takes (value, key), the reverse of this method's parameter
             * order.
             */
            public final void putString(final String key, final String value) {
                if (crossEditor != null) {
                    crossEditor.put(value, key);
                    return;
                }

                synchronized (values) {
                    values.put(key, value);
                }
            }

            public final void putBoolean(final String key, final boolean value) {
                if (crossEditor != null) {
                    crossEditor.putBoolean(key, value);
                    return;
                }

                synchronized (values) {
                    values.put(key, value);
                }
            }

            public final void putInt(final int value, final String key) {
                if (crossEditor != null) {
                    crossEditor.putInt(value, key);
                    return;
                }

                synchronized (values) {
                    values.put(key, value);
                }
            }

            /**
             * On the local path it commits the loader edit and then notifies observers. On the
             * provider path it hands this editor to a SettingsFlushTask on BackgroundExecutor and
             * returns without notifying here.
             */
            public final void commit() {
                if (crossEditor != null) {
                    crossEditor.commit();
                } else {
                    BackgroundExecutor.execute(new SettingsFlushTask(this));
                    return;
                }

                // Observers are told through one fixed URI per store, j/name/key/cec, not per
                // changed key, so listeners register on that URI.
                owner.context.getContentResolver().notifyChange(
                        buildUri("j", owner.prefsName, "key", "cec"), null);
            }
        }
    }

    // ---------------------------------------------------------------------
    // Provider wiring
    // ---------------------------------------------------------------------

    public static final CrossProcessPrefs getPrefs(final Context context, final String name) {
        // Same result as createPrefs; the class lock is reentrant, so taking it twice is harmless.
        synchronized (MultiProcessPreferencesProvider.class) {
            return createPrefs(context, name);
        }
    }

    /**
     * The first non-empty authority wins, and isMultiProcess is taken from that first call only.
     * For example, if attachInfo records "pkg.MultiProcessPreferencesProvider" with true, a later
     * initProcessName call with the same authority and false changes nothing.
     */
    public static final void setProcessName(final String authority, final boolean isCurrentProcess) {
        synchronized (MultiProcessPreferencesProvider.class) {
            if (TextUtils.isEmpty(authority)) {
                return;
            }
            // Ignores an authority that differs from the one already recorded.
            if (!(processName == null || authority.equals(processName))) {
                return;
            }
            if (processName == null) {
                processName = authority;
                isMultiProcess = isCurrentProcess;
            }
        }
    }

    /**
     * Returns one cached CrossProcessPrefs per store name and null for a null or empty name. The
     * cached object keeps the application context rather than the caller's context.
     */
    public static final CrossProcessPrefs createPrefs(final Context context, final String name) {
        synchronized (MultiProcessPreferencesProvider.class) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }

            final MutableScatterMap<String, CrossProcessPrefs> cache = resolverCache;
            // On the first call the map is created and the method goes on to build a new entry,
            // since there is nothing cached yet.
            if (cache == null) {
                resolverCache = new MutableScatterMap<>();
            } else {
                final CrossProcessPrefs existing = cache.get(name);
                if (existing != null) {
                    return existing;
                }
            }

            final EventToken token = new EventTokenImpl();
            final CrossProcessPrefs prefs = new CrossProcessPrefs(context.getApplicationContext(), name, token);
            resolverCache.set(name, prefs);
            return prefs;
        }
    }

    /**
     * With 50 or fewer entries it sends one insert. Otherwise it moves String and byte[] entries
     * into batches and inserts each batch once its summed size (string chars or array bytes)
     * reaches 100000. After that it inserts the last partial batch and then whatever is left in
     * values, such as ints, booleans and nulls. For example, 60 strings of 30000 chars each give
     * 15 inserts of 4 entries, since 4 × 30000 = 120000 crosses the limit.
     */
    public static void insertInChunks(final ContentResolver resolver, final Uri uri, final ContentValues values) {
        if (values.size() > 50) {
            int sizeInBytes = 0;
            final ContentValues batch = new ContentValues(100);
            for (final Iterator<Map.Entry<String, Object>> it = values.valueSet().iterator(); it.hasNext(); ) {
                final Map.Entry<String, Object> entry = it.next();
                if (entry == null) {
                    continue;
                }

                final Object valueObj = entry.getValue();
                if (!(valueObj instanceof String) && !(valueObj instanceof byte[])) {
                    continue;
                }

                int sz;
                if (valueObj instanceof String) {
                    final String str = (String) valueObj;
                    sz = str.length();
                    batch.put(entry.getKey(), str);
                } else {
                    final byte[] bytes = (byte[]) valueObj;
                    sz = bytes.length;
                    batch.put(entry.getKey(), bytes);
                }

                if (sz >= 100000) {
                    String insertKey = entry.getKey();
                }

                sizeInBytes += sz;
                it.remove();

                // The threshold counts string characters, not encoded bytes, so a batch of
                // multi-byte text can be larger on the wire than this count.
                if (sizeInBytes >= 100000) {
                    resolver.insert(uri, batch);
                    batch.clear();
                    sizeInBytes = 0;
                }
            }

            // Entries already moved are dropped from values through the iterator, so the final
            // insert below does not send them again.
            if (batch.size() > 0) {
                resolver.insert(uri, batch);
                batch.clear();
            }

            if (values.size() > 0) {
                resolver.insert(uri, values);
            }
        } else {
            resolver.insert(uri, values);
        }
    }

    /**
     * Encodes a string set as the UTF-8 text of a JSON array, for example {"a","b"} becomes
     * ["a","b"]; fromJsonBytes reverses this. A null set, or an encoding failure, gives null.
     */
    public static byte[] toJsonBytes(final Set<String> set) {
        if (set == null) {
            return null;
        }

        final JSONArray array = new JSONArray();
        for (final String value : set) {
            array.put(value);
        }

        try {
            final String json = array.toString();
            return json.getBytes("UTF-8");
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Computes the value once and afterwards returns the cached Boolean. Both accessor
     * constructors compare it with isMultiProcess.
     */
    public static Boolean checkMultiProcess(final Context context) {
        Boolean result = null;
        synchronized (MultiProcessPreferencesProvider.class) {
            if (multiProcessCache == null) {
                multiProcessCache = ProcessUtils.isMainProcess(context);
            }
            result = multiProcessCache;
        }
        return result;
    }

    public static final String getProcessName() {
        synchronized (MultiProcessPreferencesProvider.class) {
            return processName != null ? processName : null;
        }
    }

    /**
     * Unmatched URIs return -1, the no-match code given to the UriMatcher. Callers run
     * ensureInitialized first, because uriMatcher is null until then.
     */
    public static int matchUri(final Uri uri) {
        synchronized (MultiProcessPreferencesProvider.class) {
            return uriMatcher.match(uri);
        }
    }

    /**
     * Returns the single cached accessor for the "acs" preferences, creating it with the
     * application context on first use.
     */
    public static final PrefsAccessor getAcsPrefs(final Context context) {
        synchronized (MultiProcessPreferencesProvider.class) {
            final String key = "acs";
            if (TextUtils.isEmpty(key)) {
                return null;
            }

            final MutableScatterMap<String, PrefsAccessor> cache = accessorCache;
            if (cache == null) {
                accessorCache = new MutableScatterMap<>();
            } else {
                final PrefsAccessor existing = cache.get(key);
                if (existing != null) {
                    return existing;
                }
            }

            final ConstructorToken token = new ConstructorTokenImpl();
            final PrefsAccessor accessor = new PrefsAccessor(context.getApplicationContext(), token);
            accessorCache.set(key, accessor);
            return accessor;
        }
    }

    public static final Uri buildUri(final String type, final String prefsName, final String key, final String op) {
        synchronized (MultiProcessPreferencesProvider.class) {
            ensureInitialized();
            return baseUri.buildUpon()
                    .appendPath(type)   // "j" or "x"
                    .appendPath(prefsName)
                    .appendPath(key)
                    .appendPath(op)     // operation code
                    .build();
        }
    }

    /**
     * A null input gives null. Text that is not a JSON array is caught and gives an empty set, or
     * a partial one if the failure comes mid-loop. optString turns non-string elements into their
     * string form.
     */
    public static ArraySet<String> fromJsonBytes(final byte[] data) {
        if (data == null) {
            return null;
        }

        final ArraySet<String> set = new ArraySet<>();
        try {
            final String json = new String(data, "UTF-8");
            final JSONArray array = new JSONArray(json);
            final int len = array.length();
            for (int i = 0; i < len; i++) {
                set.add(array.optString(i));
            }
        } catch (Exception ignored) {}

        return set;
    }

    /**
     * Derives the authority as package name + ".MultiProcessPreferencesProvider" and looks up
     * where the provider is declared. isCurrentProcess is true if the provider is not found, or if
     * its process name equals the package name. A provider declared in "pkg:prefs" therefore gives
     * false.
     */
    public static void initProcessName(final Context context) {
        synchronized (MultiProcessPreferencesProvider.class) {
            if (context == null) {
                return;
            }

            final String pkg = context.getPackageName();
            if (pkg == null) {
                return;
            }

            final String authority = pkg.concat(".MultiProcessPreferencesProvider");
            final PackageManager pm = HistoryUtil.getPackageManager(context);
            if (pm == null) {
                return;
            }

            final ProviderInfo info = pm.resolveContentProvider(authority, 0);
            setProcessName(authority, info == null || info.processName.equals(pkg));
        }
    }

    /**
     * Runs its setup once. If no authority is recorded yet, it returns with baseUri still null so
     * that a later call can try again.
     */
    public static void ensureInitialized() {
        synchronized (MultiProcessPreferencesProvider.class) {
            if (baseUri == null) {
                final String process = getProcessName();
                if (process == null) {
                    return;
                }

                uriMatcher = new UriMatcher(-1);
                // Each "*" matches one non-empty segment, so only paths with exactly four segments
                // match.
                uriMatcher.addURI(process, "*/*/*/*", 65536);

                baseUri = Uri.parse("content://".concat(process));
            }
        }
    }

    /**
     * Records the manifest authority, and whether the provider runs in the package's default
     * process, before the platform attaches the provider. If context or info is null,
     * super.attachInfo is not called.
     */
    @Override
    public final void attachInfo(Context context, ProviderInfo info) {
        if (context != null && info != null) {
            if (processName == null) {
                final boolean authoritySet = info.processName.equals(context.getPackageName());
                setProcessName(info.authority, authoritySet);
            }
            super.attachInfo(context, info);
        }
    }

    /**
     * Clears the whole store named in the URI; the key and op segments are not used. Returns 1
     * when a store was cleared and 0 otherwise.
     */
    @Override
    public final int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        ensureInitialized();
        switch (matchUri(uri)) {
            case MATCH_PREFS: {
                final Object target = getTarget(uri);
                if (target != null) {
                    if (target instanceof SharedPreferences) {
                        final SharedPreferences prefs = (SharedPreferences) target;
                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.clear();
                        PreferenceUtils.apply(editor);
                        return 1;
                    }
                    if (target instanceof JsonLoader) {
                        final JsonLoader json = (JsonLoader) target;
                        final JsonLoader.Editor builder = json.new Editor();
                        builder.clear();
                        builder.commit();
                        return 1;
                    }
                }
                return 0;
            }
            default:
                return 0;
        }
    }

    /**
     * A single-item MIME type built from the recorded authority.
     */
    @Override
    public final String getType(final Uri uri) {
        return "vnd.android.cursor.item/vnd." + getProcessName() + ".item";
    }

    /**
     * Applies each entry to the target store: a null value removes the key and a byte[] value is
     * decoded as a string set. An entry of an unsupported type returns at once, before apply or
     * commit, so none of that call's entries are saved. The method returns null in every case.
     */
    @Override
    public final Uri insert(final Uri uri, final ContentValues values) {
        ensureInitialized();
        if (matchUri(uri) != 65536) {
            return null;
        }

        final Object target = getTarget(uri);
        if (target != null) {
            if (target instanceof SharedPreferences) {
                final SharedPreferences prefs = (SharedPreferences) target;
                final SharedPreferences.Editor editor = prefs.edit();
                if (values != null) {
                    for (final Map.Entry<String, Object> entry : values.valueSet()) {
                        final String key = entry.getKey();
                        final Object value = entry.getValue();
                        if (value == null) {
                            editor.remove(key);
                        } else if (value instanceof String) {
                            editor.putString(key, (String) value);
                        } else if (value instanceof byte[]) {
                            editor.putStringSet(key, fromJsonBytes((byte[]) value));
                        } else if (value instanceof Boolean) {
                            editor.putBoolean(key, ((Boolean) value).booleanValue());
                        } else if (value instanceof Long) {
                            editor.putLong(key, ((Long) value).longValue());
                        } else if (value instanceof Integer) {
                            editor.putInt(key, ((Integer) value).intValue());
                        } else if (value instanceof Float) {
                            editor.putFloat(key, ((Float) value).floatValue());
                        } else {
                            return null;
                        }
                    }
                }
                PreferenceUtils.apply(editor);
            } else if (target instanceof JsonLoader) {
                final JsonLoader json = (JsonLoader) target;
                final JsonLoader.Editor builder = json.new Editor();
                if (values != null) {
                    for (final Map.Entry<String, Object> entry : values.valueSet()) {
                        final String key = entry.getKey();
                        final Object value = entry.getValue();
                        if (value == null) {
                            builder.remove(key);
                        } else if (value instanceof String) {
                            builder.put(value, key);
                        } else if (value instanceof Boolean) {
                            builder.put(value, key);
                        } else if (value instanceof Long) {
                            builder.put(value, key);
                        } else if (value instanceof Integer) {
                            builder.put(value, key);
                        } else if (value instanceof Double) {
                            builder.put(value, key);
                        } else if (value instanceof byte[]) {
                            // A string set reaches the JSON store as a JSONArray built from the
                            // decoded set.
                            final byte[] data = (byte[]) value;
                            final ArraySet<String> set = fromJsonBytes(data);
                            builder.put(new JSONArray(set), key);
                        } else {
                            return null;
                        }
                    }
                }
                builder.commit();
            }
        }

        return null;
    }

    @Override
    public final boolean onCreate() {
        return true;
    }

    /**
     * Returns a one-column cursor named after the key. Op "c" gives 1 or 0 for contains, "k" gives
     * all keys as JSON bytes, and any other op reads a typed value only when the key exists. A
     * missing key or unknown op gives an empty cursor, so callers keep their default. A path with
     * fewer than four segments gives null.
     */
    @Override
    public final Cursor query(final Uri uri, final String[] projection, final String selection,
                              final String[] selectionArgs, final String sortOrder) {
        ensureInitialized();
        switch (matchUri(uri)) {
            case MATCH_PREFS: {
                final List<String> segments = uri.getPathSegments();
                if (segments != null && segments.size() >= 4) {
                    // For …/j/settings/theme/s, segment 2 is "theme" and segment 3 is "s".
                    final String key = (String) uri.getPathSegments().get(2);
                    final String suffix = (String) uri.getPathSegments().get(3); // operation code
                    final MatrixCursor cursor = new MatrixCursor(new String[] { key });
                    final Object target = getTarget(uri);
                    if (target != null) {
                        if (target instanceof SharedPreferences) {
                            final SharedPreferences prefs = (SharedPreferences) target;
                            if ("c".equals(suffix)) { // contains
                                cursor.newRow().add(prefs.contains(key) ? 1 : 0);
                            } else if ("k".equals(suffix)) { // keys
                                cursor.newRow().add(toJsonBytes(prefs.getAll().keySet()));
                            } else if (prefs.contains(key)) {
                                Object value = null;
                                if ("s".equals(suffix)) {
                                    value = prefs.getString(key, null);
                                } else if ("e".equals(suffix)) { // string-set as JSON
                                    final Set<String> ssv = prefs.getStringSet(key, null);
                                    value = toJsonBytes(ssv);
                                } else if ("b".equals(suffix)) {
                                    // Booleans are sent as 1 or 0, which is why the client readers
                                    // treat any nonzero int as true.
                                    value = prefs.getBoolean(key, false) ? 1 : 0;
                                } else if ("l".equals(suffix)) {
                                    value = prefs.getLong(key, 0L);
                                } else if ("i".equals(suffix)) {
                                    value = prefs.getInt(key, 0);
                                } else if ("f".equals(suffix)) {
                                    value = prefs.getFloat(key, 0f);
                                } else {
                                    return cursor;
                                }
                                cursor.newRow().add(value);
                            }
                        } else if (target instanceof JsonLoader) {
                            final JsonLoader json = (JsonLoader) target;
                            if ("c".equals(suffix)) {
                                cursor.newRow().add(json.contains(key) ? 1 : 0);
                            } else if ("k".equals(suffix)) {
                                cursor.newRow().add(toJsonBytes(json.getKeys()));
                            } else if (json.contains(key)) {
                                Object value = null;
                                if ("s".equals(suffix)) {
                                    value = json.getString(key, null);
                                } else if ("e".equals(suffix)) {
                                    final ArraySet<String> tmp = new ArraySet<>();
                                    json.getStringSet(key, tmp);
                                    value = toJsonBytes(tmp);
                                } else if ("b".equals(suffix)) {
                                    value = json.getBoolean(key, false) ? 1 : 0;
                                } else if ("l".equals(suffix)) {
                                    value = json.getLong(0L, key);
                                } else if ("i".equals(suffix)) {
                                    value = json.getInt(0, key);
                                } else if ("d".equals(suffix)) {
                                    // Op "d" exists only for JSON stores: the data is loaded, then
                                    // the double is read straight from the loader's JSON under its
                                    // lock.
                                    json.load();
                                    synchronized (json.lock) {
                                        value = json.json.optDouble(key, 0.0D);
                                    }
                                } else {
                                    return cursor;
                                }
                                cursor.newRow().add(value);
                            }
                        }
                    }
                    return cursor;
                }
                break;
            }
            default:
                return null;
        }
        return null;
    }

    /**
     * Writes reach the stores only through insert and delete; this method changes nothing.
     */
    @Override
    public final int update(final Uri uri, final ContentValues values, final String selection,
                            final String[] selectionArgs) {
        // no-op
        return 0;
    }

    /**
     * Requires exactly four path segments and a non-empty store name. Type "j" maps to a
     * JsonLoader from PreferenceCache; any other type, including the "x" used by PrefsAccessor,
     * opens the SharedPreferences of that name.
     */
    public final Object getTarget(final Uri uri) {
        if (uri == null) {
            return null;
        }

        final List<String> segments = uri.getPathSegments();
        if (segments == null || segments.size() != 4) {
            return null;
        }

        final String prefsName = segments.get(1);
        if (TextUtils.isEmpty(prefsName)) {
            return null;
        }

        final String type = (String) segments.get(0);
        if (!"j".equals(type)) {
            return getContext().getSharedPreferences(prefsName, 0); // MODE_PRIVATE
        }
        return PreferenceCache.get(getContext(), prefsName);
    }

    // ---------------------------------------------------------------------
    // Helper composite types
    // ---------------------------------------------------------------------

    /** Accessor for the "acs" shared preferences with process-aware fallback. */
    public static final class PrefsAccessor implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Holds the caller's context; getAcsPrefs passes the application context.
         */
        public final Context context;
        public final String prefsName;
        public final SharedPreferences prefs;
        public final Object lock = new Object();

        /**
         * Uses the same process test as CrossProcessPrefs. On a match it opens "acs" locally;
         * otherwise prefs is null and reads go through provider URIs with store type "x".
         */
        public PrefsAccessor(final Context context, ConstructorToken ignored) {
            final boolean multi = checkMultiProcess(context);
            this.context = context;
            prefsName = "acs";
            prefs = multi == isMultiProcess
                    ? context.getSharedPreferences("acs", 0 /* MODE_PRIVATE */)
                    : null;
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            synchronized (lock) {
                // no-op
            }
        }

        /**
         * On the provider path it queries x/acs/key/s. No row, or an exception, gives null.
         */
        public final String getString(final String key) {
            if (prefs != null) {
                return prefs.getString(key, null);
            }

            String result = null;
            try {
                final Uri uri = buildUri("x", prefsName, key, "s");
                final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(0);
                    }
                    cursor.close();
                }
            } catch (Throwable ignored) {}

            return result;
        }

        /**
         * The provider path uses op "i"; no row or an exception returns defValue.
         */
        public final int getInt(final String key, final int defValue) {
            if (prefs != null) {
                return prefs.getInt(key, defValue);
            }

            int result = defValue;
            try {
                final Uri uri = buildUri("x", prefsName, key, "i");
                final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getInt(0);
                    }
                    cursor.close();
                }
            } catch (Throwable ignored) {}

            return result;
        }

        /**
         * Defaults to false on both paths; the provider path treats any nonzero int as true.
         */
        public final boolean getBoolean(final String key) {
            if (prefs != null) {
                return prefs.getBoolean(key, false);
            }

            boolean result = false;
            try {
                final Uri uri = buildUri("x", prefsName, key, "b");
                final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getInt(0) != 0;
                    }
                    cursor.close();
                }
            } catch (Throwable ignored) {}

            return result;
        }

        /**
         * Buffers writes for a PrefsAccessor. Buffered puts and the background flush all lock on
         * the owning accessor, so editors of the same accessor are serialized with each other.
         */
        public static final class PrefsEditor {
            public final PrefsAccessor owner;
            public final SharedPreferences.Editor editor;
            public final ContentValues values;

            public PrefsEditor(final PrefsAccessor accessor) {
                owner = accessor;
                if (accessor.prefs != null) {
                    editor = accessor.prefs.edit();
                    values = null;
                } else {
                    editor = null;
                    values = new ContentValues();
                }
            }

            public final void putInt(final int value, final String key) {
                if (editor != null) {
                    editor.putInt(key, value);
                    return;
                }

                synchronized (owner) {
                    values.put(key, value);
                }
            }

            public final void putString(final String key, final String value) {
                if (editor != null) {
                    editor.putString(key, value);
                    return;
                }

                synchronized (owner) {
                    values.put(key, value);
                }
            }

            /**
             * On the provider path a null value is stored, and insert turns a null into
             * editor.remove on the serving side.
             */
            public final void remove(final String key) {
                if (editor != null) {
                    editor.remove(key);
                    return;
                }

                synchronized (owner) {
                    values.putNull(key);
                }
            }

            public final void putBoolean(final String key, final boolean value) {
                if (editor != null) {
                    editor.putBoolean(key, value);
                    return;
                }

                synchronized (owner) {
                    values.put(key, value);
                }
            }

            /**
             * Locally it applies the edit and then notifies. Otherwise a background task inserts
             * the buffered values in chunks to x/acs/key/cs, clears them, and then notifies
             * x/acs/key/cec; exceptions in that task are discarded. insert uses only the type and
             * name segments, so "cs" has no effect there.
             */
            public final void commit() {
                if (editor != null) {
                    PreferenceUtils.apply(editor);
                } else {
                    BackgroundExecutor.execute(new JsonWorker() {
                        @Override
                        public final void run() {
                            try {
                                synchronized (owner) {
                                    insertInChunks(owner.context.getContentResolver(),
                                            buildUri("x", owner.prefsName, "key", "cs"),
                                            values);
                                    // Clearing under the same lock as the insert means a reused
                                    // editor does not send these values again, and puts that were
                                    // waiting on the lock land in the emptied buffer.
                                    values.clear();
                                }
                                owner.context.getContentResolver().notifyChange(
                                        buildUri("x", owner.prefsName, "key", "cec"), null);
                            } catch (Exception ignored) {}
                        }
                    });
                    return;
                }
                owner.context.getContentResolver().notifyChange(
                        buildUri("x", owner.prefsName, "key", "cec"), null);
            }
        }
    }
}
