/*
 * Loads the MMKV native library once through a singleton created on first use, and opens MMKV
 * stores on demand. Each SafeMmkvWrapper is cached under a key built from its id and root
 * directory. Failures are kept as bit flags per key: bit 1 is set when opening fails, and error
 * codes from MMKV's error listener are ORed in. A store that failed once therefore returns null at
 * once on later calls. The static instances map also serves as the lock for the cache, the flags
 * and the singleton's fields.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.MutableObjectIntMap;
import androidx.collection.MutableScatterMap;
import androidx.collection.ObjectIntMap;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import kotlin.jvm.functions.Function2;

public final class MmkvManager {
    /**
     * Set by the library loader under the class lock and read through isSoLoaded.
     */
    public static boolean soLoaded = false;

    public static final MutableScatterMap<String, SafeMmkvWrapper> instances = new MutableScatterMap<>();

    /**
     * True only after System.loadLibrary succeeded while this instance was being built.
     */
    public boolean libLoaded;

    /**
     * Id and root of the latest open attempt. The error listener charges an error to these when
     * its path matches no cached store.
     */
    public String defaultMmapId;

    public String defaultRootDir;

    public static final MutableObjectIntMap<String> flags;

    /**
     * Absolute path of the app's mmkv directory, cached on the first getRootDir call.
     */
    public static String rootDir;

    public static final class InstanceHolder {
        public static final MmkvManager INSTANCE;

        static {
            MmkvManager instance = new MmkvManager();
            INSTANCE = instance;
        }
    }

    public MmkvManager() {
        BaseApplication appInst = BaseApplication.getInstance();
        synchronized (instances) {
            libLoaded = false;
            ErrorListener errorListener = new ErrorListener() {
                @Override
                public final void onError(int code, String path) {
                    // Errors that carry no path are dropped.
                    if (TextUtils.isEmpty(path)) return;

                    synchronized (instances) {
                        String targetId;
                        String targetRootDir;
                        SafeMmkvWrapper wrapper = MmkvManager.findByMmapId(path);
                        if (wrapper != null) {
                            targetId = wrapper.fileName;
                            targetRootDir = wrapper.backupName;
                        } else {
                            targetId = MmkvManager.this.defaultMmapId;
                            targetRootDir = MmkvManager.this.defaultRootDir;
                        }
                        String buildKey = MmkvManager.buildKey(targetId, targetRootDir);
                        // Codes accumulate by bitwise OR, so codes 2 and then 4 leave 6, plus bit
                        // 1 if opening also failed.
                        flags.put(buildKey, flags.getOrDefault(buildKey, 0) | code);
                    }
                }
            };
            MMKV.LibLoader loadLibrary = new MMKV.LibLoader() {
                // The requested name is ignored and "mmkv" is loaded regardless. A failure is
                // reported and rethrown as ExceptionInInitializerError, which the constructor
                // catches.
                public final void loadLibrary(String libName) {
                    try {
                        System.loadLibrary("mmkv");
                        synchronized (instances) {
                            libLoaded = true;
                        }

                        synchronized (MmkvManager.class) {
                            soLoaded = true;
                        }
                    } catch (Throwable t) {
                        BaseApplication.reportError(null, t);
                        throw new ExceptionInInitializerError(t);
                    }
                }
            };

            try {
                String rd = getRootDir(appInst);
                MMKV.initialize(appInst, rd, loadLibrary, MMKVLogLevel.LevelInfo, errorListener);
            } catch (ExceptionInInitializerError e) {
                // libLoaded stays false and is reported below
            }

            if (libLoaded) {
                return;
            }

            // Reported only when BaseApplication.isInitialized() holds.
            if (BaseApplication.isInitialized()) {
                BaseApplication.getInstance().reportEvent("failed to load libmmkv.so");
            }
        }
    }

    public static final boolean isSoLoaded() {
        synchronized (MmkvManager.class) {
            return soLoaded;
        }
    }

    public static SafeMmkvWrapper findByMmapId(String mmapID) {
        MutableScatterMap<String, SafeMmkvWrapper> instancesX = MmkvManager.instances;
        // Linear scan comparing each cached store's native mmapID. Every caller holds the
        // instances lock while it runs.
        for (SafeMmkvWrapper speStore : (Collection<SafeMmkvWrapper>) (Collection) instancesX.new MapWrapper().getValues()) {
            if (speStore.store.mmapID().equals(mmapID)) {
                return speStore;
            }
        }
        return null;
    }

    public static ArrayList<String> keysWithFlag(final int flag) {
        synchronized (instances) {
            ObjectIntMap map = flags;
            int size = map.getSize();
            ArrayList list = null;
            // An empty flag map and a map with no matching key both return null rather than an
            // empty list.
            if (size != 0) {
                final ArrayList perfList = new ArrayList<>();
                map.forEach(new Function2() {
                    @Override
                    public final Object invoke(Object key, Object value) {
                        String s = (String) key;
                        Integer integer = (Integer) value;
                        int count = integer == null ? 0 : integer.intValue();
                        // Every bit of flag must be set. A stored 3 matches flag 1 or 3, but a
                        // stored 2 does not match 1.
                        if ((count & flag) == flag) {
                            perfList.add(s);
                        }
                        return null;
                    }
                });
                if (perfList.size() != 0) {
                    list = perfList;
                }
                return list;
            }
        }

        return null;
    }

    public static final String getRootDir(Context appInst) {
        // Computed once through Context.getDir, which creates the directory if needed, and then
        // reused.
        if (rootDir == null) {
            synchronized (instances) {
                File rootDirFile = appInst.getDir("mmkv", 0);
                rootDir = rootDirFile.getAbsolutePath();
            }
        }

        return rootDir;
    }

    public static final String buildKey(String mmapID, String rootDir) {
        // Stores in the default root are keyed by id alone, others by root/id; "cfg" under "dirA"
        // is keyed as "dirA/cfg".
        return (rootDir == null || rootDir.equals(MmkvManager.getRootDir(BaseApplication.getInstance()))) ? mmapID : rootDir + "/" + mmapID;
    }

    public static final String describeKey(MmkvManager _this, String mmapID) {
        String displayMapID;
        // A null or empty id is shown as "null".
        if (TextUtils.isEmpty(mmapID)) {
            displayMapID = "null";
        } else {
            synchronized (MmkvManager.instances) {
                SafeMmkvWrapper abnormStore = findByMmapId(mmapID);
                String targetId = (abnormStore != null) ? abnormStore.fileName : _this.defaultMmapId;
                // When the cached store's file name, or the last opened id, differs from the id,
                // both are shown, as in "main(abc)".
                if (targetId != null && !targetId.equals(mmapID)) {
                    mmapID = targetId + "(" + mmapID + ")";
                }
                displayMapID = mmapID;
            }
        }

        return displayMapID;
    }

    public static final SafeMmkvWrapper openStore(int openMode, String mmapID, String rootDir) {
        SafeMmkvWrapper result = null;
        synchronized (instances) {
            String buildKey = buildKey(mmapID, rootDir);
            // On a cache hit the existing wrapper is returned and the flags are left alone.
            result = instances.get(buildKey);
            if (result == null) {
                int flag = flags.getOrDefault(buildKey, 0);
                // Bit 1 marks an earlier failed open for this key, so no retry is made.
                if ((flag & 1) == 1) {
                    return null;
                }

                Throwable inError = null;
                MmkvManager instance = null;
                try {
                    instance = InstanceHolder.INSTANCE;
                    if (instance.libLoaded) {
                        // The store is cached only after a successful open, so the listener
                        // charges errors raised during mmkvWithID to these defaults, and thus to
                        // this store.
                        instance.defaultMmapId = mmapID;
                        instance.defaultRootDir = rootDir;
                        try {
                            String mmaproot = rootDir;
                            if (mmaproot == null) {
                                mmaproot = getRootDir(BaseApplication.getInstance());
                            }

                            // MMKV receives rootDir as given, which may be null, while the wrapper
                            // records the resolved directory.
                            MMKV mgr = MMKV.mmkvWithID(mmapID, openMode, null, rootDir);
                            result = new SafeMmkvWrapper(mgr, mmapID, mmaproot);
                        } catch (Exception e) {
                            inError = e;
                            result = null;
                        }
                    }

                    // ORs in 1 on failure and 0 on success, keeping any error bits the listener
                    // already set.
                    flags.put(buildKey, flags.getOrDefault(buildKey, 0) | ((result != null) ? 0 : 1));
                    if (result != null) {
                        instances.set(buildKey, result);
                        return result;
                    }
                } catch (Throwable ex) {
                    inError = ex;
                }

                // The message states whether the library loaded and whether the app was
                // initialized. It is reported only when no exception was caught.
                Exception xEx = new Exception("Failed to create mmkv for " + mmapID + ", load .so " + (instance != null && instance.libLoaded ? "ok" : "fail") + ", app created=" + (BaseApplication.isInitialized()));
                if (inError == null) {
                    inError = xEx;
                }

                BaseApplication.reportError(null, inError);
                return null;
            }

            return result;
        }
    }

    static {
        // flags is assigned in this static block. The constructor runs only when InstanceHolder is
        // first used, after this class's statics exist.
        flags = new MutableObjectIntMap<>();
    }
}
