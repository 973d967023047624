package unnamed;

/**
 * The launch flow's content state: whether its content view is ready (results and onDestroy are
 * ignored until it is), and the inflater that builds the rest of that content.
 */
public final class FlowController {
    public final ContentInflater inflater;
    public boolean contentReady;

    public FlowController(final LaunchFlowActivity activity) {
        this.inflater = new ContentInflater(activity);
    }
}
