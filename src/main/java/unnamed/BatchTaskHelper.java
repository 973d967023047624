package unnamed;

/**
 * The PRO offer behind the clear-cache window's super fast mode: the confirm dialog of
 * ConfirmDialogFragment, with the reward times of its own key.
 */
public final class BatchTaskHelper extends ConfirmDialogFragment {

    public static final class ClearCacheDelegate extends ConfirmDialogBase {
        @Override
        public final String getKeySuffix() {
            return "cc";
        }
    }

    @Override
    public final RewardedVideoManager createDelegate() {
        return new ClearCacheDelegate();
    }
}
