/*
 * Stand-in for the Mobile Ads SDK's interstitial ad (play-services-ads is served by no registry
 * here). There is no ad service to fill a request, so every load fails: the callback hears
 * onAdFailedToLoad at once.
 */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError());
    }
}
