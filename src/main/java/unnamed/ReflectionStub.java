package unnamed;

/**
 * Stub whose constructor and method always throw.
 */
public final class ReflectionStub {
    /**
     * Private, so only reflection reaches these. Each throws IllegalStateException.
     */
    private ReflectionStub(Object... args) {
        throw new IllegalStateException("Failed to new a instance");
    }

    private static Object invoke(Object... args) {
        throw new IllegalStateException("Failed to invoke the method");
    }
}
