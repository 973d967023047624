/*
 * On the first call to exemptHiddenApis, on API 28 and above, adds a prefix to the shared
 * ApiExemptions set and passes the whole set to setExemptions. It then records in
 * exemptionsApplied whether android.app.ActivityThread declares at least 30 fields. isExempt
 * returns true below API 28 and caches true above it.
 */
package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HiddenApiHelper {
    public static final AtomicBoolean exemptionsApplied = new AtomicBoolean(false);
    public static volatile Boolean cachedResult;

    public static void exemptHiddenApis() {
        // FlagHolder.flag, not exemptionsApplied, guards re-entry, and every call after the first
        // returns here.
        AtomicBoolean started = FlagHolder.flag;
        if (started.get()) {
            return;
        }
        // Only the first caller registers the exemptions.
        if (started.compareAndSet(false, true) && Build.VERSION.SDK_INT >= 28) {
            // Any failure while setting exemptions is ignored, and the field check below still
            // runs.
            try {
                String[] newPrefixes = {""};
                HashSet prefixes = ApiExemptions.prefixes;
                prefixes.addAll(Arrays.asList(newPrefixes));
                String[] allPrefixes = new String[prefixes.size()];
                prefixes.toArray(allPrefixes);
                ApiExemptions.setExemptions(allPrefixes);
            } catch (Throwable unused) {
            }
        }

        AtomicBoolean atomicBoolean = exemptionsApplied;
        try {
            // This nested call returns at once because the flag was set above.
            exemptHiddenApis();
            // Any failure, including a missing class, records false.
            atomicBoolean.set(Class.forName("android.app.ActivityThread").getDeclaredFields().length >= 30);
        } catch (Throwable unused) {
            atomicBoolean.set(false);
        }
    }

    public static boolean isExempt() {
        if (Build.VERSION.SDK_INT >= 28) {
            if (cachedResult == null) {
                synchronized (HiddenApiHelper.class) {
                    cachedResult = Boolean.TRUE;
                }
            }
            return cachedResult.booleanValue();
        }
        return true;
    }
}
