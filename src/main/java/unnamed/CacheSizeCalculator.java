/*
 * Function bound to a KeyIndex that maps a string key to the total stored size of its
 * AppSizeHistory entry, counting a missing entry as zero.
 */
package unnamed;

public final class CacheSizeCalculator extends ReflectFieldReference implements ValuePredicate {
    public CacheSizeCalculator(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    // Sums the non-negative cache, data and code sizes recorded for the key.
    @Override
    public final Object test(Object item) {
        // The map lookup reuses the parameter variable, which from here on holds the
        // AppSizeHistory or null.
        item = ((KeyIndex) getBoundReceiver()).valuesByKey.get((String) item);
        if (item == null)
            return 0L;
        long cacheSize = ((AppSizeHistory) item).cacheSize;
        long codeSize = 0;
        if (cacheSize <= 0) {
            cacheSize = 0;
        }
        long dataSize = ((AppSizeHistory) item).dataSize;
        if (dataSize <= 0) {
            dataSize = 0;
        }
        // For cache -5, data 10 and code 3 the result is 0 + 10 + 3 = 13, since each part that is
        // zero or less counts as 0.
        long subtotal = cacheSize + dataSize;
        if (((AppSizeHistory) item).codeSize > 0) {
            codeSize = ((AppSizeHistory) item).codeSize;
        }
        return subtotal + codeSize;
    }
}
