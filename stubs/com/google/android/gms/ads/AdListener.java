/*
 * Stand-in for the Mobile Ads SDK's ad event listener (play-services-ads is served by no registry
 * here). No ad is ever loaded, so only the app's own views call it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
