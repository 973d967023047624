package unnamed;

public final class ThrowableUnwrapper {
    /**
     * Throws the held exception when obj is an Outcome.WrappedException. Any other value, null
     * included, returns normally.
     */
    public static final void unwrapAndThrow(Object obj) {
        try {
            if (obj instanceof Outcome.WrappedException) {
                throw ((Outcome.WrappedException) obj).exception;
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
