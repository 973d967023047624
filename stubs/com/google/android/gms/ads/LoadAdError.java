/*
 * Stand-in for the Mobile Ads SDK's load error (play-services-ads is served by no registry here).
 */
package com.google.android.gms.ads;

public final class LoadAdError {
}
