package unnamed;

/**
 * Loads the native library the app ships (MMKV's store), early, when the application class
 * loads. A missing library throws; the caller swallows it, and MmkvManager reports it on use.
 */
public final class NativeLoader {
    public static void load() {
        System.loadLibrary("mmkv");
    }
}
