/*
 * Stand-in for the Mobile Ads SDK's interstitial load callback (play-services-ads is served by no
 * registry here). No interstitial is ever loaded.
 */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
}
