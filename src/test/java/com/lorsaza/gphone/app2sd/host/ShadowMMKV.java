package com.lorsaza.gphone.app2sd.host;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The device's part of MMKV: its native store, which a JVM can't load, kept in memory for the
 * run. MMKV's own Java layer runs as is and calls these in place of its JNI methods; the library
 * file it loads first is the empty one that tools/AndroidBuild.java builds for the host.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, Long> handles = new HashMap<>();
    private static final List<Map<String, Object>> stores = new ArrayList<>();
    private static final List<String> ids = new ArrayList<>();
    /** Where each store is saved for the next start (--state), as the device keeps MMKV's files: its folder and id. */
    private static final List<File> files = new ArrayList<>();
    private static String rootDir;

    @RealObject
    private MMKV realMMKV;

    @Resetter
    public static void reset() {
        handles.clear();
        stores.clear();
        ids.clear();
        files.clear();
    }

    private static Map<String, Object> store(long handle) {
        return stores.get((int) handle - 1);
    }

    private long handle() {
        return ReflectionHelpers.getField(realMMKV, "nativeHandle");
    }

    @Implementation
    protected static void jniInitialize(String rootDir, String cacheDir, int logLevel, boolean wantLogReDirecting) {
        ShadowMMKV.rootDir = rootDir;
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath, long expectedCapacity) {
        String key = (rootPath == null ? "" : rootPath + "/") + mmapID;
        Long handle = handles.get(key);
        if (handle == null) {
            File file = new File(rootPath != null ? rootPath : rootDir, mmapID + ".host");
            stores.add(load(file));
            files.add(file);
            ids.add(mmapID);
            handle = (long) stores.size();
            handles.put(key, handle);
        }
        return handle;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> load(File file) {
        if (!file.isFile()) return new HashMap<>();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Map<String, Object>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("can't read " + file, e);
        }
    }

    /** Writes each store to its file in MMKV's folder, for the next start. */
    static void save() {
        for (int i = 0; i < stores.size(); i++) {
            files.get(i).getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(files.get(i)))) {
                out.writeObject(new HashMap<>(stores.get(i)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        return getMMKVWithID("mmkv.default", mode, cryptKey, null, 0);
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    @Implementation
    protected static void setLogLevel(int level) {
    }

    @Implementation
    protected static void setCallbackHandler(boolean logReDirecting, boolean hasCallback) {
    }

    @Implementation
    protected static void setWantsContentChangeNotify(boolean needsNotify) {
    }

    @Implementation
    protected String mmapID() {
        return ids.get((int) handle() - 1);
    }

    private static boolean put(long handle, String key, Object value) {
        store(handle).put(key, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, String key, Class<T> type, T defaultValue) {
        Object value = store(handle).get(key);
        return type.isInstance(value) ? (T) value : defaultValue;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeBool_2(long handle, String key, boolean value, int expire) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        return get(handle, key, Boolean.class, defaultValue);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeInt_2(long handle, String key, int value, int expire) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        Number value = get(handle, key, Number.class, null);
        return value == null ? defaultValue : value.intValue();
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeLong_2(long handle, String key, long value, int expire) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        Number value = get(handle, key, Number.class, null);
        return value == null ? defaultValue : value.longValue();
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeFloat_2(long handle, String key, float value, int expire) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        Number value = get(handle, key, Number.class, null);
        return value == null ? defaultValue : value.floatValue();
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeDouble_2(long handle, String key, double value, int expire) {
        return put(handle, key, value);
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double defaultValue) {
        Number value = get(handle, key, Number.class, null);
        return value == null ? defaultValue : value.doubleValue();
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        if (value == null) {
            store(handle).remove(key);
            return true;
        }
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeString_2(long handle, String key, String value, int expire) {
        return encodeString(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        return get(handle, key, String.class, defaultValue);
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        if (value == null) {
            store(handle).remove(key);
            return true;
        }
        return put(handle, key, new LinkedHashSet<>(Arrays.asList(value)));
    }

    @Implementation
    protected boolean encodeSet_2(long handle, String key, String[] value, int expire) {
        return encodeSet(handle, key, value);
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        LinkedHashSet<?> set = get(handle, key, LinkedHashSet.class, null);
        return set == null ? null : set.toArray(new String[0]);
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        if (value == null) {
            store(handle).remove(key);
            return true;
        }
        return put(handle, key, value.clone());
    }

    @Implementation
    protected boolean encodeBytes_2(long handle, String key, byte[] value, int expire) {
        return encodeBytes(handle, key, value);
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        byte[] value = get(handle, key, byte[].class, null);
        return value == null ? null : value.clone();
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return store(handle).containsKey(key);
    }

    @Implementation
    protected String[] allKeys(long handle, boolean filterExpire) {
        return store(handle).keySet().toArray(new String[0]);
    }

    @Implementation
    protected long count(long handle, boolean filterExpire) {
        return store(handle).size();
    }

    @Implementation
    protected long totalSize(long handle) {
        return store(handle).size();
    }

    @Implementation
    protected long actualSize(long handle) {
        return store(handle).size();
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        store(handle).remove(key);
    }

    @Implementation
    protected void removeValuesForKeys(String[] keys) {
        for (String key : keys) {
            store(handle()).remove(key);
        }
    }

    @Implementation
    protected void clearAll() {
        store(handle()).clear();
    }

    @Implementation
    protected void clearAllWithKeepingSpace() {
        clearAll();
    }

    @Implementation
    protected int valueSize(long handle, String key, boolean actualSize) {
        return store(handle).containsKey(key) ? 1 : 0;
    }

    @Implementation
    protected void sync(boolean sync) {
    }

    @Implementation
    protected void lock() {
    }

    @Implementation
    protected void unlock() {
    }

    @Implementation
    protected boolean tryLock() {
        return true;
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void trim() {
    }

    @Implementation
    protected void clearMemoryCache() {
    }

    @Implementation
    protected void checkContentChangedByOuterProcess() {
    }
}
