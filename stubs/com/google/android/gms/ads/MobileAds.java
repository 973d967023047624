/*
 * Stand-in for the Google Mobile Ads SDK entry point (play-services-ads is served by no registry
 * here). No ad SDK is present, so the version it reports is 0.0.0.
 */
package com.google.android.gms.ads;

public final class MobileAds {
    /** Starts the ad SDK; with none here, there is nothing to start and no ad will load. */
    public static void initialize(android.content.Context context) {
    }

    public static VersionInfo getVersion() {
        return new VersionInfo(0, 0, 0);
    }
}
