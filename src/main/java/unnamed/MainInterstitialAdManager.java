package unnamed;

/**
 * The app's interstitial ad manager under another name: the callers use ActivityTracker, the
 * instance that InterstitialAdManager.current holds, so nothing creates this one.
 */
public final class MainInterstitialAdManager extends InterstitialAdManager {
}
