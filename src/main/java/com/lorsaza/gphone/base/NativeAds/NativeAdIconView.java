/*
 * Each image setter, and setBackgroundDrawable, caches the bitmap behind the new drawable when it
 * is a BitmapDrawable, then calls scheduleColorUpdate. That method applies the color at once if
 * the view has been laid out; otherwise it registers a pre-draw listener through PreDrawTrigger
 * carrying a ColorUpdateTask, guarded by updateScheduled. applyPaletteColor picks a color from the
 * icon's palette, paints backgroundView, clears the cached bitmap and may run a circular reveal
 * from the icon. backgroundView, fallbackColor and useDarkPalette are fields set from outside;
 * nothing is painted until backgroundView is set.
 */
package com.lorsaza.gphone.base.NativeAds;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import java.util.ArrayList;
import java.util.List;

import unnamed.CoroutineUtils;
import unnamed.ColorUpdateTask;
import unnamed.DisplayUtil;
import unnamed.PreDrawTrigger;
import unnamed.ViewUtils;

/**
 * An ImageView that tints a background view with a color taken from its icon.
 *
 * Key behaviors:
 * 1. If a bitmap is set, a color is picked from its palette swatches and adjusted for the palette mode.
 * 2. If no swatch fits, the fallback color is used; without a bitmap, the last applied color is kept.
 */
public class NativeAdIconView extends AppCompatImageView {

    /**
     * applyPaletteColor returns at once while this is null, so updates scheduled before it is
     * assigned paint nothing.
     */
    public View backgroundView;
    public int fallbackColor;  // Color to use when none can be taken from the icon
    public int dominantColor;  // Color last applied to the background view
    /**
     * True prefers dark swatches and passes them to adjustLightness with 0.9; false prefers
     * non-dark swatches and passes them to adjustBrightness with 0.6.
     */
    public boolean useDarkPalette;

    public Bitmap iconBitmap;  // The bitmap assigned via setter methods

    /**
     * Set once a pre-draw listener is requested; while it is true, further calls before layout add
     * no other listener.
     */
    public boolean updateScheduled;

    public NativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Any non-bitmap background clears the cached bitmap, so the next update reuses the last
        // or fallback color. When the view is already laid out, the color is applied before super
        // stores the drawable.
        if (background instanceof BitmapDrawable) {
            iconBitmap = ((BitmapDrawable) background).getBitmap();
        } else {
            iconBitmap = null;
        }
        scheduleColorUpdate();
        // 调用父类的方法
        super.setBackgroundDrawable(background);
    }

    // =========================================================================
    // Interception Logic: Watching bitmap sources
    // =========================================================================

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Cache the bitmap for color analysis
        this.iconBitmap = bitmap;
        // Trigger color update
        scheduleColorUpdate();

        // Exceptions from the superclass setter are swallowed, so the color update already started
        // above stands even when super throws.
        try {
            super.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            iconBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            iconBitmap = null;
        }
        scheduleColorUpdate();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        // For resources, we try to get the bitmap to take colors from
        iconBitmap = null;
        // A zero id leaves the bitmap null. Only bitmap resources are analysed; any other drawable
        // type takes the no-bitmap path.
        if (resId != 0) {
            Drawable d = AppCompatResources.getDrawable(getContext(), resId);
            if (d instanceof BitmapDrawable) {
                iconBitmap = ((BitmapDrawable) d).getBitmap();
            }
        }
        scheduleColorUpdate();
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        // Take the bitmap from the drawable the super call has set, if any
        super.setImageURI(uri);
        // The bitmap is read only after super.setImageURI, because that call is what resolves the
        // URI into the drawable.
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable) {
            iconBitmap = ((BitmapDrawable) d).getBitmap();
        } else {
            iconBitmap = null;
        }
        scheduleColorUpdate();
    }

    // =========================================================================
    // Core Logic: Waiting for layout
    // =========================================================================

    public final void scheduleColorUpdate() {
        // Deferring until a pre-draw pass gives the reveal step real sizes and positions for this
        // view and the background view.
        if (ViewCompat.isLaidOut(this)) {
            applyPaletteColor();
        } else if (!updateScheduled) {
            updateScheduled = true;
            ColorUpdateTask task = new ColorUpdateTask(this);
            ViewTreeObserver observer = getViewTreeObserver();
            if (observer != null) {
                PreDrawTrigger listener = new PreDrawTrigger(this, observer, task);
                if (observer.isAlive()) {
                    observer.addOnPreDrawListener(listener);
                }
            }
        }
    }
    public static final int EMPTY = 0;

    public final void applyPaletteColor() {
        if (backgroundView == null)
            return;

        int finalColor;
        boolean fromBitmap;

        // A dominantColor of 0 is treated as "none yet". So fully transparent black from an
        // earlier pass is replaced by fallbackColor, and with fallbackColor 0 as well the
        // background is set to 0.
        if (iconBitmap == null) {
            // No bitmap: keep the last applied color, or the fallback if there is none yet
            finalColor = dominantColor;
            if (finalColor == 0) {
                finalColor = fallbackColor;
            }
            fromBitmap = false;
        } else {
            boolean useDark = this.useDarkPalette;
            boolean colorFound = false;
            finalColor = fallbackColor;

            try {
                // At most 10 colors are quantized. Candidates are tried in the order light
                // vibrant, vibrant, dark vibrant, and targets without a swatch are skipped.
                Palette.Builder builder = new Palette.Builder(iconBitmap);
                builder.maximumColorCount(10);
                Palette palette = builder.generate();

                List<Palette.Swatch> candidates = new ArrayList<>();
                Palette.Swatch primary = palette.getSwatchForTarget(Target.LIGHT_VIBRANT);
                if (primary != null) {
                    candidates.add(primary);
                }
                Palette.Swatch secondary = palette.getSwatchForTarget(Target.VIBRANT);
                if (secondary != null) {
                    candidates.add(secondary);
                }
                Palette.Swatch tertiary = palette.getSwatchForTarget(Target.DARK_VIBRANT);
                if (tertiary != null) {
                    candidates.add(tertiary);
                }

                // First pass: a swatch whose darkness suits the palette mode
                for (Palette.Swatch swatch : candidates) {
                    boolean isDark = CoroutineUtils.isDarkColor(swatch.getHsl());
                    int color = swatch.getRgb();

                    if (useDark) {
                        if (isDark) {
                            finalColor = CoroutineUtils.adjustLightness(color, 0.9f);
                            colorFound = true;
                            break;
                        }
                    } else {
                        if (!isDark) {
                            finalColor = CoroutineUtils.adjustBrightness(0.6f, color, true);
                            colorFound = true;
                            break;
                        }
                    }
                }

                // Second pass: fall back to a swatch of the other kind
                if (!colorFound) {
                    for (Palette.Swatch swatch : candidates) {
                        boolean isDark = CoroutineUtils.isDarkColor(swatch.getHsl());
                        int color = swatch.getRgb();

                        if (useDark) {
                            if (!isDark) {
                                finalColor = CoroutineUtils.adjustLightness(color, 0.9f);
                                break;
                            }
                        } else {
                            if (isDark) {
                                finalColor = CoroutineUtils.adjustBrightness(0.6f, color, true);
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                finalColor = fallbackColor;
            }
            fromBitmap = true;
        }

        dominantColor = finalColor;
        // Clearing the cache means a later call made without a new image reuses dominantColor
        // instead of rebuilding the palette.
        iconBitmap = null;

        backgroundView.setBackgroundColor(finalColor);

        // The reveal runs only for a bitmap-derived, non-transparent color on an attached
        // ViewGroup whose larger side is at least 100dp.
        if (fromBitmap && Color.alpha(dominantColor) != 0) {
            if (backgroundView != null && backgroundView instanceof ViewGroup
                    && ViewCompat.isAttachedToWindow(backgroundView)
                    && Math.max(backgroundView.getWidth(), backgroundView.getHeight()) >= DisplayUtil.dpToPxRounded(100)) {
                try {
                    View rootScreen = (ViewGroup) backgroundView;
                    if (null != rootScreen) {
                        // get final radius for the clipping circle
                        int w = rootScreen.getWidth(), h = rootScreen.getHeight();
                        Rect rect = new Rect();
                        // The circle is centered on this icon's rectangle measured relative to the
                        // background view.
                        ViewUtils.getRelativeRect(rootScreen, NativeAdIconView.this, rect);
                        int cx = rect.centerX();
                        int cy = rect.centerY();
                        // Each half-extent runs to the farther edge, so the end radius reaches the
                        // farthest corner. Example: w=400, h=200, center (100,100) gives w0=300
                        // and h0=100 (cy equals h/2, so h-cy), for an endRadius of about 316.
                        float w0 = cx <= w / 2.0f ? (w - cx) : cx;
                        float h0 = cy <= h / 2.0f ? (h - cy) : cy;
                        float endRadius = (float) Math.hypot(w0, h0);
                        // Starting at a third of the icon's shorter side begins the reveal inside
                        // the icon; a 48 by 48 px icon starts at radius 16.
                        float startRadius = (Math.min(rect.width(), rect.height()) / 3.0f);

                        Animator anim = ViewAnimationUtils.createCircularReveal(
                                rootScreen, cx, cy, startRadius, endRadius);
                        anim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.start();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
