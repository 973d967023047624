/*
 * Calls Throwable.addSuppressed through reflection, looked up once in a holder class that loads on
 * first use. If no matching method is found the call does nothing; an exception from the
 * reflective call is rethrown unchecked.
 */
package unnamed;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public class SuppressionHelper {

    public static final class Holder {
        /**
         * The public addSuppressed(Throwable) method of Throwable, or null when none is found.
         */
        public static final Method ADD_SUPPRESSED;

        static {
            Method[] methods = Throwable.class.getMethods();
            int length = methods.length;
            int i = 0;
            Method method;
            while (true) {
                // Reset on each pass so that running off the end leaves null, not the last method
                // examined.
                method = null;
                if (i >= length) {
                    break;
                }
                method = methods[i];
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class[] parameterTypes = method.getParameterTypes();
                    // A method matches only with exactly one parameter of type Throwable.
                    if (Intrinsics.areEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                        break;
                    }
                }
                i++;
            }
            ADD_SUPPRESSED = method;
            int i2 = 0;
            while (i2 < length && !Intrinsics.areEqual(methods[i2].getName(), "getSuppressed")) {
                i2++;
            }
        }
    }

    public void addSuppressed(Throwable th, Throwable th2) {
        try {
            Method method = Holder.ADD_SUPPRESSED;
            if (method != null) {
                method.invoke(th, th2);
            }
        } catch (Throwable t) {
            // Method.invoke wraps an exception from addSuppressed in InvocationTargetException,
            // and that wrapper is rethrown unchecked.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable escapes without a checked declaration; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
