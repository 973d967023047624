package unnamed;

import com.lorsaza.gphone.base.NativeAds.NativeAdIconView;

/**
 * The queued color update of a NativeAdIconView: clears its pending flag and applies the color.
 */
public final class ColorUpdateTask implements Runnable {
    public final NativeAdIconView view;

    public ColorUpdateTask(NativeAdIconView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateScheduled = false;
        view.applyPaletteColor();
    }
}
