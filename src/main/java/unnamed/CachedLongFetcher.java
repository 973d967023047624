/*
 * Function reference that looks a string key up in its receiver KeyIndex and returns that
 * AppSizeHistory's cacheSize as a long. A missing key or a size of zero or less yields 0; for
 * example, -5 gives 0.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CachedLongFetcher extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object o) {
        String s = (String) o;
        KeyIndex keyIndex = (KeyIndex) this.receiver;
        Object value = keyIndex.valuesByKey.get(s);
        AppSizeHistory history = (AppSizeHistory) value;
        long l = 0;
        if (history != null) {
            long l1 = history.cacheSize;
            if (l1 > 0) {
                l = l1;
            }
        }
        return l;
    }

    public CachedLongFetcher(int kind, Object owner, Class type, String name, String signature, int flags) {
        super(kind, owner, type, name, signature, flags);
    }
}
