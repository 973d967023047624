package com.lorsaza.gphone.base.SnowFalling;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The layer that holds the falling snow flakes, one SnowFlakeView each; a flake's fall
 * (SnowFlakeFallTask) removes it from the layer when it ends.
 */
public class SnowFlakesLayout extends FrameLayout {
    public SnowFlakesLayout(Context context) {
        super(context);
    }

    /** One flake of the layer. */
    public static class SnowFlakeView extends ImageView {
        public SnowFlakeView(Context context) {
            super(context);
        }
    }
}
