package unnamed;

import android.graphics.Color;

/**
 * Colours of a native banner ad, made from the button's and the title area's background colours
 * (as Color.parseColor reads them). Text is white on a dark background and black on a light one.
 */
public final class AdViewCfg {
    public final int btnColor;
    public final int btnTextColor;
    public final int bgColor;
    public final int headlineColor;
    public final int bodyColor;
    public final int subtitleColor;
    public final int attributionColor;
    public final boolean useDarkBackground;
    /** The ad's icon tints the background, with bgColor as the fallback. */
    public final boolean applyIconBackground = true;

    public AdViewCfg(String btnBg, String titleBg) {
        btnColor = Color.parseColor(btnBg);
        bgColor = Color.parseColor(titleBg);
        btnTextColor = CoroutineUtils.INSTANCE.isDarkColor(btnColor) ? Color.WHITE : Color.BLACK;
        useDarkBackground = CoroutineUtils.INSTANCE.isDarkColor(bgColor);
        headlineColor = useDarkBackground ? Color.WHITE : Color.BLACK;
        bodyColor = useDarkBackground ? Color.LTGRAY : Color.DKGRAY;
        subtitleColor = bodyColor;
        attributionColor = headlineColor;
    }
}
