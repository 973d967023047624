package unnamed;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK for a user below the ad-free session threshold, so that the windows' ad
 * slots can load.
 */
public final class AdsLoader {
    public static void loadAds(final Context context, final boolean preload) {
        MobileAds.initialize(context.getApplicationContext());
    }
}
