/*
 * Stand-in for the Mobile Ads SDK's native ad container (play-services-ads is served by no
 * registry here): a plain frame that holds the app's own ad layout.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
