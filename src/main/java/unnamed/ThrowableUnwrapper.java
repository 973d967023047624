package unnamed;

import kotlin.Result;

public final class ThrowableUnwrapper {
    /**
     * Throws the held exception when obj is a Result.Failure. Any other value, null
     * included, returns normally.
     */
    public static final void unwrapAndThrow(Object obj) {
        try {
            if (obj instanceof Result.Failure) {
                throw ((Result.Failure) obj).exception;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
