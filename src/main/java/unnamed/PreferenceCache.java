/*
 * Keeps one JsonLoader per preference name for the whole process, created lazily, so every caller
 * that asks for the same name gets the same object.
 */
package unnamed;

import android.content.Context;

import androidx.collection.MutableScatterMap;

/**
 * cache them so they always get the same pref object.
 */
public final class PreferenceCache {
    /**
     * volatile makes the double-checked creation in get work: a thread that sees a non-null
     * instance also sees it fully built.
     */
    public static volatile PreferenceCache instance;

    public final Object lock = new Object();

    public final MutableScatterMap<String, JsonLoader> preferences = new MutableScatterMap<>();

    public static JsonLoader get(Context context, String preferenceName) {
        if (instance == null) {
            synchronized (PreferenceCache.class) {
                if (instance == null) {
                    instance = new PreferenceCache();
                }
            }
        }

        return instance.findOrCreate(context, preferenceName);
    }

    public final JsonLoader findOrCreate(Context context, String preferenceName) {
        String keyHash = FirebaseComponents.concat(preferenceName, "jpref");

        synchronized (lock) {
            JsonLoader jsonLoader = preferences.get(keyHash);
            if (null != jsonLoader) {
                return jsonLoader;
            }

            // Only the first caller's context is used to build the loader; later callers with
            // other contexts get that same loader.
            jsonLoader = new JsonLoader(context, preferenceName);
            preferences.set(keyHash, jsonLoader);
            return jsonLoader;
        }
    }
}
