package unnamed;

/**
 * The PRO offer behind the batch move window's super fast mode: the confirm dialog of
 * ConfirmDialogFragment, with the reward times of its own key.
 */
public final class MoveAppsAccessTask extends ConfirmDialogFragment {

    public static final class MoveAppsDelegate extends ConfirmDialogBase {
        @Override
        public final String getKeySuffix() {
            return "mv";
        }
    }

    @Override
    public final RewardedVideoManager createDelegate() {
        return new MoveAppsDelegate();
    }
}
