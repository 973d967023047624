package unnamed;

/**
 * Treats every failure as final: shouldRetry never returns true.
 */
public final class NoRetryHandler extends RetryHandlerBase {
    public NoRetryHandler(itc job) {
        super(job);
    }

    @Override
    public final boolean shouldRetry(Throwable th) {
        return false;
    }
}
