package unnamed;

/**
 * A yes/no answer handed to InterstitialAdManager.showAd along with the activity.
 */
public abstract class FlagCallback {
    public abstract boolean isEnabled();
}
