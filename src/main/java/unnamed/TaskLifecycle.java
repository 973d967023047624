package unnamed;

/**
 * Hidden and shown hooks of a pager's pages. Nothing here enforces the order of the calls.
 */
public interface TaskLifecycle {
    void onHidden();

    void onShown();
}
