/*
 * Stand-in for the Mobile Ads SDK's full-screen ad callback (play-services-ads is served by no
 * registry here). No full-screen ad is ever shown.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
}
