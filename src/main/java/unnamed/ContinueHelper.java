package unnamed;

/**
 * Readies the launch flow to go on by itself again after the user chose "continue" in the
 * attention dialog.
 */
public final class ContinueHelper {
    public static void prepare(final LaunchFlowActivity activity) {
        activity.autoAdvance = true;
    }
}
