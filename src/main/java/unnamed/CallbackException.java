package unnamed;

/**
 * Wraps the exception an executor threw when it was handed a task continuation.
 */
public final class CallbackException extends RuntimeException {
    public CallbackException(Exception cause) {
        super("An exception was thrown by an Executor", cause);
    }
}
