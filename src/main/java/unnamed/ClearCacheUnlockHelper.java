package unnamed;

/**
 * The PRO unlock of the clear-cache widget's one-tap clearing.
 */
public final class ClearCacheUnlockHelper extends UnlockHelper {

    @Override
    public final RewardedVideoManager createDelegate() {
        return new PlaceholderItem.PlaceholderItemBuilder();
    }
}
