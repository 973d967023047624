package unnamed;

/**
 * Base for tasks whose isCancellable() always returns false.
 */
public class NonCancellableTask extends BaseTask {
    @Override
    public final boolean isCancellable() {
        return false;
    }
}
