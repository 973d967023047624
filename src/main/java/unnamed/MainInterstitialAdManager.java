package unnamed;

/**
 * The app's interstitial ad manager. No ad SDK is present in this build (the Mobile Ads classes
 * are stand-ins), so it never loads an ad; nothing creates it, and InterstitialAdManager.current
 * stays null.
 */
public final class MainInterstitialAdManager extends InterstitialAdManager {
}
