/*
 * A FrameLayout that shows a native banner ad. LoadAd stores the listener and the requested size
 * in dp, then creates a NativeBannerLoader with this view as its Dispatcher. Populate takes a
 * loaded ad and inflates a compact or a multimedia layout chosen by height. It binds text, images,
 * media and the icon, registers the clickable views, optionally applies AdViewCfg colors, then
 * reports onAdLoaded. Destroy drops the listener and releases the loader and the ad.
 */
package com.lorsaza.gphone.base.NativeAds.NativeBanner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.lorsaza.gphone.base.R;
import com.lorsaza.gphone.base.NativeAds.NativeAdIconView;
import com.lorsaza.gphone.base.widget.blBoundedTileHorzImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AdViewCfg;
import unnamed.BannerNativeAd;
import unnamed.BaseContextWindow;
import unnamed.Dispatcher;
import unnamed.DisplayUtil;
import unnamed.ViewUtils;

/**
 * Populate reads the sizes stored by LoadAd, so LoadAd must run first. With the zero defaults,
 * Populate would use a height of 0 and the compact layout.
 */
@Keep
public final class blAdMobNativeBannerAdView extends FrameLayout implements Dispatcher {

    /**
     * Passes null for both colors, so no AdViewCfg is created and Populate keeps each layout's own
     * styling.
     */
    public blAdMobNativeBannerAdView(final Context context) {
        this(context, null, null);
    }

    public blAdMobNativeBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public blAdMobNativeBannerAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public blAdMobNativeBannerAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Heights of 250dp or more count as multimedia. They select the multimedia layout and turn off
     * the repeat flag given to the loader.
     */
    private static boolean _IsMultimediaAdSize(int y) {
        return y >= 250;
    }

    public blAdMobNativeBannerAdView(final Context context, final String btnBg, final String titleBg) {
        super(context);

        // Both strings are required; if either is null, m_cfg stays null and Populate applies no
        // colors.
        if (null != btnBg && null != titleBg) {
            m_cfg = new AdViewCfg(btnBg, titleBg);
        }
    }

    /**
     * Each field is nulled after it is released, so a second call finds nothing left to release.
     */
    public void Destroy() {
        if (null != m_oListener) {
            m_oListener = null;
        }
        if (null != m_oAdLoader) {
            m_oAdLoader.release();
            m_oAdLoader = null;
        }
        if (null != m_oNativeAd) {
            m_oNativeAd.setAttached(true);
            m_oNativeAd.release();
            m_oNativeAd = null;
        }
    }

    public void LoadAd(final Context context, final String adUnitId, final int adWInDp, final int adHInDp,
                       final AdListener listener) {
        m_oListener = listener;
        m_nAdWInDp = adWInDp;
        m_nAdHInDp = adHInDp;

        // Example: height 50 with width MATCH_PARENT (-1) gives true; a height of 250, or any
        // fixed width, gives false.
        final boolean bRepeatFifthAdLoad = !_IsMultimediaAdSize(m_nAdHInDp)
                && (m_nAdWInDp == ViewGroup.LayoutParams.MATCH_PARENT);
        final List<Integer> lsRetry = new ArrayList<>();
        if (!lsRetry.contains(5)) {
            lsRetry.add(5);
        }
        // This view is passed in as the Dispatcher the loader reports back to.
        m_oAdLoader = new NativeBannerLoader(context, adUnitId, bRepeatFifthAdLoad, this);
    }

    public void Pause() {

    }

    public void Resume() {

    }

    public void Populate(final int nRequestCode, final View adView, final BannerNativeAd nativeAd) {
        // A null ad reports onAdFailedToLoad with a null error, but only while both a listener and
        // a loader exist, so nothing is reported after Destroy.
        if (null == nativeAd) {
            if (null != m_oListener && null != m_oAdLoader) {
                m_oListener.onAdFailedToLoad(null);
            }
            return;
        }

        final Context context = getContext();
        m_oNativeAd = nativeAd;
        m_oNativeAd.setAttached(false);

        // Earlier ad views are removed, so the frame holds only the NativeAdView built below.
        removeAllViews();

        final NativeAdView nadView = new NativeAdView(context);

        final boolean bIsMultimediaAdSize = _IsMultimediaAdSize(m_nAdHInDp);
        final int adRootRes = bIsMultimediaAdSize ? R.layout.ad_layout_multiimage_root : R.layout.ad_layout_compact_root;
        LayoutInflater.from(context).inflate(adRootRes, nadView, true);
        final ViewGroup ovRootContainer = ViewUtils.findView(nadView, R.id.vgRootContainer);
        final ViewGroup.LayoutParams lpRootContainer = ovRootContainer.getLayoutParams();
        // A fixed width is converted from dp, and the container is centered horizontally while
        // keeping its vertical gravity bits. MATCH_PARENT keeps the layout's own width, but the
        // height is always set from m_nAdHInDp.
        if (m_nAdWInDp != ViewGroup.LayoutParams.MATCH_PARENT) {
            lpRootContainer.width = DisplayUtil.dpToPxRounded(m_nAdWInDp);
            if (lpRootContainer instanceof FrameLayout.LayoutParams) {
                final FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) lpRootContainer;
                fp.gravity = Gravity.CENTER_HORIZONTAL | (fp.gravity & Gravity.VERTICAL_GRAVITY_MASK);
            }
        }
        lpRootContainer.height = DisplayUtil.dpToPxRounded(m_nAdHInDp);
        ovRootContainer.setLayoutParams(lpRootContainer);
        final TextView otvHeadline = ViewUtils.findView(nadView, R.id.tvTitle);
        final TextView otvBody = ViewUtils.findView(nadView, R.id.tvBody);
        final Button oButton = ViewUtils.findView(nadView, R.id.btnCTA);
        NativeAdIconView iconView = ViewUtils.findView(nadView, R.id.ivIcon);
        final TextView otvSubtitle = ViewUtils.findView(nadView, R.id.tvSubtitle);
        final TextView attribution = ViewUtils.findView(nadView, R.id.vAdAttribution);
        final ImageView otvAdChoices = ViewUtils.findView(nadView, R.id.ivAdChoices);
        final ImageView ivBg = ViewUtils.findView(nadView, R.id.ivBg);
        ViewGroup oMediaView = ViewUtils.findView(nadView, R.id.mvContent);

        if (null != ivBg) {
            // The background image is shown only when the ad has both a main and a cover image;
            // otherwise it is cleared and hidden.
            if (!nativeAd.hasMainImage() || !nativeAd.hasCoverImage()) {
                ivBg.setImageDrawable(null);
                ivBg.setVisibility(View.GONE);
            } else {
                if (ivBg instanceof blBoundedTileHorzImageView) {
                    final int margin = 8;
                    final int offset = 15;
                    // Example: a 100dp height with a 48px icon at density 2 (24dp) gives 100 - 15
                    // - 24 - 8 = 53dp as the width bound.
                    final int desiredWidth = m_nAdHInDp - offset - DisplayUtil.pxToDpRounded(iconView.getLayoutParams().height) - margin;
                    final blBoundedTileHorzImageView boundedView = (blBoundedTileHorzImageView) ivBg;
                    boundedView.boundedWidth = DisplayUtil.dpToPxRounded(desiredWidth);
                    boundedView.requestLayout();
                }
                nativeAd.loadImage(ivBg);

                ivBg.setVisibility(View.VISIBLE);
                ivBg.setAlpha(1.0f);
            }
        }
        if (oMediaView != null) {
            if (nativeAd.hasMediaView()) {
                oMediaView.setVisibility(View.VISIBLE);
                nativeAd.bindMediaView(oMediaView);
                // When media is shown over a visible background image, the image is dimmed to 20%
                // alpha.
                if (null != ivBg && ivBg.getVisibility() == View.VISIBLE) {
                    ivBg.setAlpha(0.2f);
                }
            } else {
                oMediaView.setVisibility(View.GONE);
            }
        }
        // Unlike the title and body, these two views, the button and the icon are used without
        // null checks, so both root layouts must contain them.
        attribution.setVisibility(View.GONE);
        otvAdChoices.setVisibility(View.GONE);
        nativeAd.bindIconView(iconView);

        if (otvHeadline != null) {
            otvHeadline.setText(nativeAd.getHeadline());
        }

        if (otvBody != null) {
            otvBody.setText(nativeAd.getBody());
        }
        final String sCallToAction = nativeAd.getCallToAction();
        // The call-to-action text is upper-cased in the default locale, and null stays null.
        oButton.setText(null == sCallToAction ? null : sCallToAction.toUpperCase(Locale.getDefault()));
        final List<View> clickableViews = new ArrayList<>(16);
        clickableViews.add(iconView);
        if (otvHeadline != null) {
            clickableViews.add(otvHeadline);
        }
        if (otvBody != null) {
            clickableViews.add(otvBody);
        }
        clickableViews.add(oButton);
        clickableViews.add(otvSubtitle);
        // At most one of the media view and the background image is made clickable, with the
        // visible media view taking precedence.
        if (oMediaView != null && oMediaView.getVisibility() == View.VISIBLE) {
            clickableViews.add(oMediaView);
        } else if (ivBg != null && ivBg.getVisibility() == View.VISIBLE) {
            clickableViews.add(ivBg);
        }
        attribution.setClickable(false);
        otvAdChoices.setClickable(false);
        nativeAd.registerViews(nadView, clickableViews);

        final AdViewCfg cfg = m_cfg;
        if (null != cfg) {
            // One of two drawable resource ids is picked by useDarkBackground and used as the
            // background of the title and body.
            final int bgRes = cfg.useDarkBackground ? 2131230800 : 2131230799;

            ovRootContainer.setBackgroundColor(cfg.bgColor);
            if (otvHeadline != null) {
                otvHeadline.setTextColor(m_cfg.headlineColor);
                otvHeadline.setBackground(AppCompatResources.getDrawable(context, bgRes));
            }
            if (otvBody != null) {
                otvBody.setTextColor(m_cfg.bodyColor);
                otvBody.setBackground(AppCompatResources.getDrawable(context, bgRes));
            }
            // When enabled, the icon view later repaints the root container from the icon's
            // palette, overriding bgColor set above; bgColor remains its fallback.
            if (m_cfg.applyIconBackground) {
                iconView.backgroundView = ovRootContainer;
                iconView.fallbackColor = m_cfg.bgColor;
                iconView.useDarkPalette = m_cfg.useDarkBackground;
                iconView.scheduleColorUpdate();
            }
            attribution.setTextColor(m_cfg.attributionColor);

            if (otvSubtitle != null) {
                otvSubtitle.setTextColor(m_cfg.subtitleColor);
            }

            oButton.setTextColor(m_cfg.btnTextColor);
            // The tint is applied only to AppCompatButton instances; any other button keeps its
            // layout background.
            if (oButton instanceof AppCompatButton) {
                ViewCompat.setBackgroundTintList(oButton, ColorStateList.valueOf(m_cfg.btnColor));
            }
        }

        // The ad view fills the frame's width, wraps its height and is centered vertically.
        addView(nadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        // onAdLoaded fires only after the ad is fully bound and added to this frame.
        if (null != m_oListener) {
            m_oListener.onAdLoaded();
        }
    }

    private AdViewCfg m_cfg;
    private int m_nAdWInDp;
    private int m_nAdHInDp;

    private AdListener m_oListener;
    private NativeBannerLoader m_oAdLoader;

    private BannerNativeAd m_oNativeAd;

    /**
     * Adds no behavior of its own: it forwards the repeat flag, a 0 argument and the dispatcher to
     * BaseContextWindow.
     */
    public static final class NativeBannerLoader extends BaseContextWindow {

        public NativeBannerLoader(final Context context, final String adUnitId, final boolean repeatFifthAdLoad,
                                  final Dispatcher dispatcher) {
            super(context, repeatFifthAdLoad, 0, dispatcher);
        }
    }
}
