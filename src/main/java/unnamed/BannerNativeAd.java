package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorsaza.gphone.base.NativeAds.NativeAdIconView;

import java.util.List;

/**
 * Stand-in for a loaded native ad as the ad SDK hands it to blAdMobNativeBannerAdView: this build
 * has no ad SDK, so its loader makes none and the banner stays empty.
 */
public abstract class BannerNativeAd {
    public abstract void setAttached(boolean attached);

    public abstract void release();

    public abstract boolean hasMainImage();

    public abstract boolean hasCoverImage();

    public abstract void loadImage(ImageView view);

    public abstract boolean hasMediaView();

    public abstract void bindMediaView(ViewGroup mediaView);

    public abstract void bindIconView(NativeAdIconView iconView);

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void registerViews(NativeAdView adView, List<View> clickableViews);
}
