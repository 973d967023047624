package unnamed;

import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * The signature prefixes exempted from the hidden API checks, handed to the runtime's
 * VMRuntime.setHiddenApiExemptions. The lookups go through Class's own reflective methods, so the
 * runtime sees a framework class asking.
 */
public final class ApiExemptions {
    public static final HashSet<String> prefixes = new HashSet<>();

    /** Hands the prefixes to the runtime; throws when the runtime has no such call. */
    public static void setExemptions(String[] signaturePrefixes) throws Exception {
        Method forName = Class.class.getDeclaredMethod("forName", String.class);
        Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
        Class<?> vmRuntime = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
        Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntime, "getRuntime", null);
        Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntime, "setHiddenApiExemptions", new Class[]{String[].class});
        setExemptions.invoke(getRuntime.invoke(null), new Object[]{signaturePrefixes});
    }
}
