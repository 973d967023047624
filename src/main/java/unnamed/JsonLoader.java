package unnamed;

import android.content.Context;

import androidx.collection.ArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Preferences kept as one JSON object in a file of the app's "jpref" folder. The file is read in
 * the background when the store is made; reads wait for it. Edits go to the object at once and
 * are written to the file by apply (in the background) or commit.
 */
public class JsonLoader {
    public final File file;
    public final Object lock = new Object();
    public final Object signal = new Object();
    /** Null until the file has been read. */
    public JSONObject json;

    public JsonLoader(Context context, String name) {
        this.file = new File(context.getDir("jpref", Context.MODE_PRIVATE), name);
        BackgroundExecutor.execute(new JsonResultTask(this));
    }

    /**
     * Reads the file: an empty object when there is none yet, null when it can't be read.
     */
    public final JSONObject load() {
        synchronized (file) {
            if (!file.exists()) {
                return new JSONObject();
            }
            try (FileInputStream in = new FileInputStream(file)) {
                final byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    final int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                BaseApplication.reportError("JsonLoader.load [" + file.getAbsolutePath() + "]", e);
                return null;
            }
        }
    }

    /**
     * The loaded object; waits while the file is still being read. Read and change it under lock.
     */
    private JSONObject loaded() {
        synchronized (signal) {
            while (true) {
                synchronized (lock) {
                    if (null != json) {
                        return json;
                    }
                }
                try {
                    signal.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    synchronized (lock) {
                        return null != json ? json : new JSONObject();
                    }
                }
            }
        }
    }

    public final long getLong(long defValue, String key) {
        final JSONObject data = loaded();
        synchronized (lock) {
            return data.optLong(key, defValue);
        }
    }

    public final int getInt(int defValue, String key) {
        final JSONObject data = loaded();
        synchronized (lock) {
            return data.optInt(key, defValue);
        }
    }

    public final boolean getBoolean(String key, boolean defValue) {
        final JSONObject data = loaded();
        synchronized (lock) {
            return data.optBoolean(key, defValue);
        }
    }

    public final String getString(String key, String defValue) {
        final JSONObject data = loaded();
        synchronized (lock) {
            return data.has(key) ? data.optString(key) : defValue;
        }
    }

    /**
     * Adds the strings of the array stored under key to out; nothing when there is none.
     */
    public final void getStringSet(String key, Collection<String> out) {
        final JSONObject data = loaded();
        synchronized (lock) {
            final JSONArray array = data.optJSONArray(key);
            if (null != array) {
                for (int i = 0; i < array.length(); i++) {
                    out.add(array.optString(i));
                }
            }
        }
    }

    public final boolean contains(String key) {
        final JSONObject data = loaded();
        synchronized (lock) {
            return data.has(key);
        }
    }

    public final ArraySet<String> getKeys() {
        final JSONObject data = loaded();
        final ArraySet<String> keys = new ArraySet<>();
        synchronized (lock) {
            final Iterator<String> it = data.keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
        }
        return keys;
    }

    /**
     * Removes every key and writes the empty store.
     */
    public final void clear() {
        new Editor().clear().commit();
    }

    /**
     * Writes the object as it is now; a failed write leaves the old file.
     */
    public final boolean save() {
        final JSONObject data = loaded();
        final String text;
        synchronized (lock) {
            text = data.toString();
        }
        synchronized (file) {
            final File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                tmp.delete();
                return false;
            }
            return tmp.renameTo(file);
        }
    }

    /**
     * Changes made together: they reach the store on apply or commit, removals and clear first.
     */
    public final class Editor {
        private boolean clearAll;
        private final ArrayList<String> removed = new ArrayList<>();
        private final JSONObject values = new JSONObject();

        public final Editor put(Object value, String key) {
            try {
                values.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(key, e);
            }
            removed.remove(key);
            return this;
        }

        public final Editor putLong(long value, String key) {
            return put(value, key);
        }

        public final Editor putInt(int value, String key) {
            return put(value, key);
        }

        public final Editor putBoolean(String key, boolean value) {
            return put(value, key);
        }

        public final Editor remove(String key) {
            values.remove(key);
            removed.add(key);
            return this;
        }

        public final Editor clear() {
            clearAll = true;
            return this;
        }

        private void write() {
            final JSONObject data = loaded();
            synchronized (lock) {
                if (clearAll) {
                    final Iterator<String> it = data.keys();
                    while (it.hasNext()) {
                        it.next();
                        it.remove();
                    }
                }
                for (String key : removed) {
                    data.remove(key);
                }
                final Iterator<String> it = values.keys();
                while (it.hasNext()) {
                    final String key = it.next();
                    try {
                        data.put(key, values.get(key));
                    } catch (JSONException e) {
                        throw new IllegalStateException(key, e);
                    }
                }
            }
        }

        /** Writes the file in the background. */
        public final void apply() {
            write();
            BackgroundExecutor.execute(new JsonWorker() {
                @Override
                public void run() {
                    save();
                }
            });
        }

        /** Writes the file now; false when that failed. */
        public final boolean commit() {
            write();
            return save();
        }
    }
}
