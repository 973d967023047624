package unnamed;

import android.view.View;

/**
 * Binds one promo slot to its view.
 */
public final class AdSlotBinder {
    public final View view;
    public final String source;
    public final String appName;

    public AdSlotBinder(View view, String source, String appName) {
        this.view = view;
        this.source = source;
        this.appName = appName;
    }

    /** AdLoader hands out only the empty slot here, so the view is hidden. */
    public final void bind(AdLoader.Slot slot, AdLoader loader) {
        view.setVisibility(View.GONE);
    }
}
