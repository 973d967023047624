/*
 * Runnable that starts a refresh of its view model, passing false as the refreshing argument.
 */
package unnamed;

public final class DelayedRefreshTask extends SimpleRunnable {
    public final RefreshViewModel owner;

    public DelayedRefreshTask(RefreshViewModel owner) {
        super();
        this.owner = owner;
    }

    public void execute() {
        RefreshViewModel.launchRefresh(owner, false);
    }
}
