/*
 * Maps a package name to the total stored size for that package.
 */
package unnamed;

public final class SizeCalculator extends ReflectFieldReference implements ValuePredicate {

    public SizeCalculator(int objectName, Object info, Class key, String string, String signature, int value) {
        super(objectName, info, key, string, signature, value);
    }

    // Sum of the non-negative cache, data and code sizes stored for the package.
    @Override
    public final Object test(Object packageName) {
        // receiver is read as a KeyIndex whose valuesByKey map is keyed by package name; a name
        // with no entry gives 0.
        AppSizeHistory sizeHistory = (AppSizeHistory) ((KeyIndex) receiver).valuesByKey.get((String) packageName);
        if (sizeHistory == null) {
            return 0L;
        }
        // Each part at or below zero counts as 0: cache -1, data 200 and code 50 give 250.
        long cacheSize = sizeHistory.cacheSize <= 0 ? 0L : sizeHistory.cacheSize;
        long dataSize = sizeHistory.dataSize <= 0 ? 0L : sizeHistory.dataSize;
        long codeSize = sizeHistory.codeSize <= 0 ? 0L : sizeHistory.codeSize;
        return cacheSize + dataSize + codeSize;
    }
}
