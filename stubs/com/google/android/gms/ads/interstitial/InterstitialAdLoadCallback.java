/*
 * Stand-in for the Mobile Ads SDK's interstitial load callback (play-services-ads is served by no
 * registry here). No interstitial is ever loaded, so a load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
