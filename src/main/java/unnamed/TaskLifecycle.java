package unnamed;

/**
 * Start and stop hooks. Nothing here enforces the order of the calls.
 */
public interface TaskLifecycle {
    void onStart2();

    void onStop();
}
