package unnamed;

/**
 * The PRO offer behind the batch force-stop window's super fast mode: the confirm dialog of
 * ConfirmDialogFragment, with the reward times of its own key.
 */
public final class ForceStopAccessTask extends ConfirmDialogFragment {

    public static final class ForceStopDelegate extends ConfirmDialogBase {
        @Override
        public final String getKeySuffix() {
            return "fs";
        }
    }

    @Override
    public final RewardedVideoManager createDelegate() {
        return new ForceStopDelegate();
    }
}
